/*
 * Holds a coupon's local state. Each setter assigns one field and then calls manager.save(this),
 * so setting three fields writes three times. convert on the row type and toRow here map between
 * the domain and stored forms. currentDate, expiration and consumable also have internal setters,
 * so a row can fill them without a save.
 */
package li.yapp.sdk.features.coupon.domain

import android.content.Context
import java.util.Date
import li.yapp.sdk.util.YLISO8601Date

/**
 * A coupon's local state. Every change is stored at once through its manager. It is new until it
 * has an updated date.
 */
class YLCoupon(
    private val manager: YLCouponManager,
    val id: String,
    used: Boolean,
    updatedDate: Long,
    lastUsedDate: Long,
    availableToGetNew: Boolean
) {
    var used = used
        private set
    var updatedDate = updatedDate
        private set
    var lastUsedDate = lastUsedDate
        private set
    var availableToGetNew = availableToGetNew
        private set
    var currentDate = 0L
        internal set
    var expiration = 0L
        internal set
    var consumable = 0
        internal set

    val isNew: Boolean
        get() = updatedDate == 0L

    fun setUpdatedDate(time: Long) { updatedDate = time; manager.save(this) }
    /**
     * Delegates, so a Date and raw milliseconds go through the same save.
     */
    fun setUpdatedDate(date: Date) = setUpdatedDate(date.time)
    fun setCurrentDate(date: Date) { currentDate = date.time; manager.save(this) }
    fun setExpiration(context: Context, expiration: String) {
        // When the parse yields no date, expiration becomes 0, the unset value.
        this.expiration = YLISO8601Date.parse(expiration).date?.time ?: 0L
        manager.save(this)
    }
    fun setUsed(used: Boolean) { this.used = used; manager.save(this) }
    fun setLastusedDate(time: Long) { lastUsedDate = time; manager.save(this) }
    fun setConsumable(consumable: Int) { this.consumable = consumable; manager.save(this) }
    fun setAvailableToGetNew(available: Boolean) { availableToGetNew = available; manager.save(this) }

    /**
     * Arguments follow the row's constructor order, with currentDate before expiration.
     */
    fun toRow() = li.yapp.sdk.features.coupon.data.db.YLCoupon(id, used, updatedDate, currentDate, expiration, lastUsedDate, consumable, availableToGetNew)
}
