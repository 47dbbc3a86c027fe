/*
 * Gets the advertising ID from Google Play Services and keeps it in memory. The lookup runs on an
 * io thread while the calling thread blocks until it ends. info holds the lookup result, which is
 * absent when the lookup failed, and cacheInfo holds the Info that is handed out. clear empties
 * only cacheInfo, so the next getAndRefreshIfNone fills it again from info without a new lookup.
 * Every method except the lookup helper is synchronized on the instance.
 */
package li.yapp.sdk.model

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.common.base.Optional

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.internal.observers.BlockingMultiObserver
import io.reactivex.internal.operators.observable.ObservableJust
import io.reactivex.internal.operators.observable.ObservableSingleMaybe
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.NoSuchElementException
import java.util.Objects

/**
 * Adid のデータを管理するクラス
 */
class YLAdIDManager {

    private val TAG = YLAdIDManager::class.java.simpleName

    /**
     * Google Play Services から取得した AdvertisingIdClient.Info を保持する
     * 更新のタイミングで AdvertisingIdClient.Info から生成し、切り替える
     */
    private var info: Optional<AdvertisingIdClient.Info>? = null
    /**
     * This is the only field that getFromCache reads, and it is null until getAndRefreshIfNone
     * finds a present Info.
     */
    private var cacheInfo: AdvertisingIdClient.Info? = null

    @Synchronized
    fun clear() {
        cacheInfo = null
    }

    @Synchronized
    fun getAndRefreshIfNone(context: Context): String {
        // info is null only before the first refresh. An absent Optional counts as done, so a
        // failed lookup is not tried again.
        if (info == null) refresh(context)
        val info = info
        // When info is absent, cacheInfo keeps its old value, which may be null.
        if (info?.isPresent == true) cacheInfo = info.get()
        return getFromCache()
    }

    @Synchronized
    fun getFromCache(): String {
        val cacheInfo = cacheInfo
        // The result is "" when there is no cached Info, when limit ad tracking is on, or when the
        // id is null.
        return if (cacheInfo != null && !cacheInfo.isLimitAdTrackingEnabled) cacheInfo.id.orEmpty() else ""
    }

    @Synchronized
    private fun refresh(context: Context) {
        // refresh is called only from the synchronized getAndRefreshIfNone, and the same thread
        // can take the monitor again.
        Objects.requireNonNull(context, "item is null")
        // 別スレッドで取得し、結果が出るまで待つ
        val observable: Observable<Optional<AdvertisingIdClient.Info>> = ObservableJust(context)
            .subscribeOn(Schedulers.io())
            .map { context -> lookupAdvertisingInfo(context) }
        val maybe: Maybe<Optional<AdvertisingIdClient.Info>> = ObservableSingleMaybe(observable)
        val observer = BlockingMultiObserver<Optional<AdvertisingIdClient.Info>>()
        maybe.subscribe(observer)
        // The source emits exactly one Optional, so the Maybe holds a value. Any exception the
        // lookup does not catch is thrown again here to the caller.
        info = observer.blockingGet() ?: throw NoSuchElementException()
    }

    private fun lookupAdvertisingInfo(context: Context): Optional<AdvertisingIdClient.Info> {
        var info: AdvertisingIdClient.Info? = null
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: IOException) {
            info = null
        } catch (e: GooglePlayServicesNotAvailableException) {
            info = null
        } catch (e: GooglePlayServicesRepairableException) {
            info = null
        }
        // Any of the three caught exceptions ends up as Optional.absent().
        return if (info == null) Optional.absent() else Optional.of(info)
    }
}
