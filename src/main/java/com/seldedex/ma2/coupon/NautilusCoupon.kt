/*
 * Every public operation builds a request, gives it to the private call helper, and answers
 * through one of three listener methods: onSuccess with the parsed value, onApiProcessFailure when
 * the client throws NautilusApiException, and onFailure for any other error, JSON and date parsing
 * included. call runs the request and the parsing together on NautilusApp.executor and posts the
 * outcome through NautilusApp.mainHandler. Each request carries the current user's pid from
 * NautilusIdentify, so a user must be identified first.
 */
package com.seldedex.ma2.coupon

import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusApiException
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.identify.NautilusIdentify
import org.json.JSONArray
import org.json.JSONObject

/**
 * クーポン: カテゴリ・種類ごとの一覧と件数、お気に入り、使用、閲覧記録、景品クーポンの配布.
 * 結果はメインスレッドで返る. 画面は [router] に登録されたものを開く.
 */
object NautilusCoupon {

    interface CategoryListResponseListener {
        fun onSuccess(result: List<CouponCategory>)
        fun onApiProcessFailure(error: CouponApiError)
        fun onFailure(exception: Exception)
    }

    interface CouponListResponseListener {
        fun onSuccess(couponList: List<Coupon>)
        fun onApiProcessFailure(couponApiError: CouponApiError)
        fun onFailure(e: Exception)
    }

    interface CouponCountResponseListener {
        fun onSuccess(result: Int)
        fun onApiProcessFailure(error: CouponApiError)
        fun onFailure(exception: Exception)
    }

    interface SendCouponLogResponseListener {
        fun onSuccess(result: Unit)
        fun onApiProcessFailure(error: CouponApiError)
        fun onFailure(exception: Exception)
    }

    interface UpdateFavoriteResponseListener {
        fun onSuccess(result: Unit)
        fun onApiProcessFailure(error: CouponApiError)
        fun onFailure(exception: Exception)
    }

    interface UseCouponResponseListener {
        fun onSuccess(result: Unit)
        fun onApiProcessFailure(error: CouponApiError)
        fun onFailure(exception: Exception)
    }

    interface PublishCouponResponseListener {
        fun onSuccess(result: List<PrizeCoupon>)
        fun onApiProcessFailure(error: CouponApiError)
        fun onFailure(exception: Exception)
    }

    /**
     * JvmName lets Java callers use router() rather than getRouter(); the object holds one
     * instance for the whole app.
     */
    @get:JvmName("router")
    val router = NautilusCouponRouter()

    fun getCouponCategoryList(listener: CategoryListResponseListener) {
        // An element that is not an object, or that lacks id or name, fails the whole request
        // through onFailure.
        call({ it.getJSONArray("categories").map(CouponCategory::parse) }, { NautilusApiClient.get("coupon/categories") },
            listener::onSuccess, listener::onApiProcessFailure, listener::onFailure)
    }

    fun getCommonCouponList(sortKeys: List<CouponSortKey>, listener: CouponListResponseListener) =
        getCouponList(CouponType.COMMON, sortKeys, listener)

    fun getPrivateCouponList(sortKeys: List<CouponSortKey>, listener: CouponListResponseListener) =
        getCouponList(CouponType.PRIVATE, sortKeys, listener)

    fun getFavoriteShopCouponList(sortKeys: List<CouponSortKey>, listener: CouponListResponseListener) =
        getCouponList(CouponType.FAVORITE_SHOP, sortKeys, listener)

    private fun getCouponList(type: CouponType, sortKeys: List<CouponSortKey>, listener: CouponListResponseListener) {
        // pId is read inside the request lambda, so a missing user reaches onFailure as
        // IllegalStateException instead of throwing here.
        call({ it.getJSONArray("coupons").map(Coupon::parse) }, {
            // Sort keys are joined as, e.g., "sort_number:asc,publish_start:desc"; an empty list
            // gives an empty string.
            NautilusApiClient.get("coupon/coupons", mapOf(
                "type" to type.apiName, "pid" to pId(),
                "sort" to sortKeys.joinToString(",") { key -> "${key.keyName.apiName}:${key.order.apiName}" }
            ))
        }, listener::onSuccess, listener::onApiProcessFailure, listener::onFailure)
    }

    fun getCommonCouponCount(date: NautilusZonedDateTime?, listener: CouponCountResponseListener) =
        getCouponCount(CouponType.COMMON, date, null, listener)

    fun getPrivateCouponCount(date: NautilusZonedDateTime?, listener: CouponCountResponseListener) =
        getCouponCount(CouponType.PRIVATE, date, null, listener)

    fun getFavoriteShopCouponCount(date: NautilusZonedDateTime?, listener: CouponCountResponseListener) =
        getCouponCount(CouponType.FAVORITE_SHOP, date, null, listener)

    /** 景品クーポンの件数. [exchangeId] を指定するとその交換先のものだけ. */
    fun getPrizeCouponCount(date: NautilusZonedDateTime?, exchangeId: Int?, listener: CouponCountResponseListener) =
        getCouponCount(CouponType.PRIZE, date, exchangeId, listener)

    /** [date] 以降に公開されたクーポンの件数（nullなら全件）. */
    private fun getCouponCount(type: CouponType, date: NautilusZonedDateTime?, exchangeId: Int?, listener: CouponCountResponseListener) {
        call({ it.getInt("count") }, {
            // since is given in DatetimeUtil.format form, and since and exchange_id are passed as
            // null when absent; the response must hold an integer count.
            NautilusApiClient.get("coupon/count", mapOf(
                "type" to type.apiName, "pid" to pId(), "since" to date?.dateTimeString, "exchange_id" to exchangeId?.toString()
            ))
        }, listener::onSuccess, listener::onApiProcessFailure, listener::onFailure)
    }

    fun sendCouponLog(logs: List<CouponLog>, listener: SendCouponLogResponseListener) {
        // The body is built on the caller's thread, so a missing user throws IllegalStateException
        // here and no listener method runs. Each log becomes coupon_id, type, log_type and at,
        // with at in DatetimeUtil.format form.
        val body = JSONObject().put("pid", pId()).put("logs", JSONArray(logs.map {
            JSONObject().put("coupon_id", it.coupon.couponId).put("type", it.coupon.couponType.apiName)
                .put("log_type", it.logType.apiName).put("at", it.dateTime.dateTimeString)
        }))
        // An empty parse accepts any successful body, and onSuccess receives Unit.
        call({ }, { NautilusApiClient.post("coupon/logs", body) }, listener::onSuccess, listener::onApiProcessFailure, listener::onFailure)
    }

    /** [addList] をお気に入りに加え、[removeList] を外す. */
    fun updateFavorite(addList: List<NautilusCouponIdInfo>?, removeList: List<NautilusCouponIdInfo>?, listener: UpdateFavoriteResponseListener) {
        // A null list is sent as an empty array, and a null couponType as JSON null.
        fun ids(list: List<NautilusCouponIdInfo>?) = JSONArray(list.orEmpty().map {
            JSONObject().put("coupon_id", it.couponId).put("type", it.couponType?.apiName ?: JSONObject.NULL)
        })
        call({ }, {
            NautilusApiClient.post("coupon/favorites", JSONObject().put("pid", pId()).put("add", ids(addList)).put("remove", ids(removeList)))
        }, listener::onSuccess, listener::onApiProcessFailure, listener::onFailure)
    }

    /** クーポンを使う. 位置が分かれば添える. */
    fun useCoupon(couponUseInfo: CouponUseInfo, latitude: Double?, longitude: Double?, listener: UseCouponResponseListener) {
        val coupon = couponUseInfo.coupon
        // As in sendCouponLog, pId runs before call, so a missing user throws here. shop_id is
        // JSON null except for PrizeShopCouponUseInfo, and lat or lng is JSON null when unknown.
        val body = JSONObject().put("pid", pId())
            .put("shop_id", (couponUseInfo as? CouponUseInfo.PrizeShopCouponUseInfo)?.shopId ?: JSONObject.NULL)
            .put("lat", latitude ?: JSONObject.NULL).put("lng", longitude ?: JSONObject.NULL)
        // The path embeds type and id: PRIZE coupon 12 posts to coupon/coupons/prize/12/use.
        call({ }, { NautilusApiClient.post("coupon/coupons/${coupon.couponType.apiName}/${coupon.couponId}/use", body) },
            listener::onSuccess, listener::onApiProcessFailure, listener::onFailure)
    }

    /** 景品クーポンを配布してもらう. 配布されたクーポンが返る（該当が無ければ空）. */
    fun publishPrizeCoupon(trigger: CouponPublishTrigger, listener: PublishCouponResponseListener) {
        val body = JSONObject().put("pid", pId())
        // Each trigger kind adds its own field; the coupon-code trigger adds code.
        when (trigger) {
            is CouponPublishTrigger.CouponPublishTriggerCouponCode -> body.put("code", trigger.couponCode)
        }
        // Each element of coupons goes through Coupon.parse and is wrapped, and an empty array
        // gives an empty list.
        call({ json -> json.getJSONArray("coupons").map { PrizeCoupon(Coupon.parse(it)) } },
            { NautilusApiClient.post("coupon/publish", body) }, listener::onSuccess, listener::onApiProcessFailure, listener::onFailure)
    }

    /** 使用したクーポンが使用後も有効な期限. 未使用か、使用後に有効な期間が無ければnull. */
    fun calculateUsedCouponValidEndDate(coupon: Coupon): NautilusZonedDateTime? {
        // Gives null unless both the use time and usedValidMinutes exist; otherwise it adds the
        // minutes at the use time's offset, so 90 minutes after 10:15:30+09:00 gives
        // 11:45:30+09:00.
        val usedAt = coupon.couponUseDateTime ?: return null
        val minutes = coupon.usedValidMinutes ?: return null
        return NautilusZonedDateTime(usedAt.zonedDateTime.plusMinutes(minutes.toLong()).toOffsetDateTime().toString())
    }

    /**
     * Throws IllegalStateException when no user is identified or the user has no pid.
     */
    private fun pId(): String = checkNotNull(NautilusIdentify.getCurrentUser()?.pId) { "no identified user" }

    /**
     * Every element must be a JSONObject; otherwise getJSONObject throws JSONException and the
     * request fails.
     */
    private fun <T> JSONArray.map(parse: (JSONObject) -> T): List<T> = (0 until length()).map { parse(getJSONObject(it)) }

    private fun <T> call(
        parse: (JSONObject) -> T,
        request: () -> JSONObject,
        onSuccess: (T) -> Unit,
        onApiProcessFailure: (CouponApiError) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        // The request and the parsing both run inside runCatching on the executor, so network
        // errors and parse errors alike become a failed Result.
        NautilusApp.executor.execute {
            val result = runCatching { parse(request()) }
            // In the posted block, fold calls exactly one callback: onSuccess with the value,
            // onApiProcessFailure with the NautilusApiException code and message, or onFailure.
            NautilusApp.mainHandler.post {
                result.fold(onSuccess) {
                    // A Throwable that is not an Exception, such as an Error, is wrapped, so
                    // onFailure always receives an Exception.
                    when (it) {
                        is NautilusApiException -> onApiProcessFailure(CouponApiError(it.code, it.message))
                        else -> onFailure(it as? Exception ?: Exception(it))
                    }
                }
            }
        }
    }
}
