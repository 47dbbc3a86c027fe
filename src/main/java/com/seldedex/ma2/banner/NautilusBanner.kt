/*
 * Fetches banner categories and banners, records banner impressions and taps, and uploads those
 * records. Every request goes through call, which runs the blocking request and its parsing on the
 * shared executor. It then gives exactly one callback on the main thread: a server rejection
 * arrives as BannerApiError, and any other failure as an Exception. Action records live in one
 * saved JSON array. logAction appends to it and flushBannerActionLog trims it, both under
 * actionLogsLock.
 */
package com.seldedex.ma2.banner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusApiException
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.view.browser.NautilusWebHelper
import com.seldedex.ma2.view.browser.URLBrowseType
import org.json.JSONArray
import org.json.JSONObject

/** サーバーが処理を拒んだときの内容. */
data class BannerApiError(val code: String, val message: String?)

/**
 * バナー: カテゴリと各カテゴリのバナーの取得、表示用のView、表示・タップの記録.
 * 記録は端末に保存し、[flushBannerActionLog] でサーバーに送れるまで残す（次の起動でも送れる）. 結果はメインスレッドで返る.
 */
object NautilusBanner {

    interface CategoryListResponseListener {
        fun onSuccess(result: List<BannerCategory>)
        fun onApiProcessFailure(error: BannerApiError)
        fun onFailure(exception: Exception)
    }

    interface BannerListResponseListener {
        fun onSuccess(result: List<Banner>)
        fun onApiProcessFailure(error: BannerApiError)
        fun onFailure(exception: Exception)
    }

    interface BannerLogResponseListener {
        fun onSuccess(result: Unit)
        fun onApiProcessFailure(error: BannerApiError)
        fun onFailure(exception: Exception)
    }

    private const val KEY_ACTION_LOGS = "banner_action_logs"
    /**
     * Guards every load-modify-save of the stored log array, so a tap logged while a flush is
     * running is not overwritten.
     */
    private val actionLogsLock = Any()

    /**
     * Returns an empty array when nothing is stored yet; a change reaches storage only through an
     * explicit save.
     */
    private fun storedActionLogs(): JSONArray =
        NautilusApp.cryptographyUtil.load(KEY_ACTION_LOGS)?.let { JSONArray(it) } ?: JSONArray()

    fun getBannerCategoryList(listener: CategoryListResponseListener) {
        call({ json -> json.getJSONArray("categories").map { BannerCategory.parse(it) } },
            { NautilusApiClient.get("banner/categories") },
            listener::onSuccess, listener::onApiProcessFailure, listener::onFailure)
    }

    /**
     * With no current user the pid value is null and NautilusApiClient drops it, so the request
     * goes out without pid.
     */
    fun getBannerList(categoryId: Int, listener: BannerListResponseListener) {
        call({ json -> json.getJSONArray("banners").map { Banner.parse(it) } },
            { NautilusApiClient.get("banner/categories/$categoryId/banners", mapOf("pid" to NautilusIdentify.getCurrentUser()?.pId)) },
            listener::onSuccess, listener::onApiProcessFailure, listener::onFailure)
    }

    /** 記録を送る. 送れた記録を端末から消す. 送れなかった記録は残り、次に送る. */
    fun flushBannerActionLog(listener: BannerLogResponseListener) {
        call({ }, {
            val logs = synchronized(actionLogsLock) { storedActionLogs() }
            // The trim below runs only after post returns; if post throws, nothing is removed and
            // the same records are sent again next time.
            NautilusApiClient.post("banner/action_logs", JSONObject().put("logs", logs)).also {
                synchronized(actionLogsLock) {
                    val stored = storedActionLogs()
                    // Records are only appended, so the first logs.length() entries are the ones
                    // just sent. With 5 sent and 7 now stored, indexes 5 and 6 stay. If fewer are
                    // stored than were sent, the range is empty and everything is cleared.
                    val later = JSONArray((logs.length() until stored.length()).map { stored[it] })
                    NautilusApp.cryptographyUtil.save(KEY_ACTION_LOGS, later.toString())
                }
            }
        }, listener::onSuccess, listener::onApiProcessFailure, listener::onFailure)
    }

    /** 横にめくるバナー. */
    fun getBannerCarouselView(activity: Activity): NautilusBannerCarouselView? =
        if (activity.isFinishing) null else NautilusBannerCarouselView(activity)

    /** 縦に並ぶバナー. */
    fun getBannerListView(context: Context): NautilusBannerListView = NautilusBannerListView(context)

    /**
     * Appends one record with the banner id, the action name and the device time in milliseconds,
     * then saves the whole array again. Nothing is sent until flushBannerActionLog runs.
     */
    internal fun logAction(banner: Banner, action: String) {
        synchronized(actionLogsLock) {
            val logs = storedActionLogs().put(
                JSONObject().put("banner_id", banner.bannerId).put("action", action).put("at", System.currentTimeMillis())
            )
            NautilusApp.cryptographyUtil.save(KEY_ACTION_LOGS, logs.toString())
        }
    }

    /** タップの記録と、リンクの種類ごとのリスナー呼び出し（既定の動作を含む）. */
    internal fun onTap(context: Context, banner: Banner, listener: NautilusBannerViewActionListener?) {
        logAction(banner, "tap")
        when (banner.linkType) {
            NautilusBannerLinkType.INTERNAL -> banner.appLink?.let { listener?.onClickBannerInAppLink(banner, it) }
            NautilusBannerLinkType.WEB -> banner.webLink?.let { link ->
                if (listener?.onClickBannerExternalLink(banner, link) != true) {
                    link.linkUrl?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                }
            }
            NautilusBannerLinkType.WEBVIEW -> banner.webLink?.let { link ->
                if (listener?.onClickBannerInternalLink(banner, link) != true) {
                    link.linkUrl?.let { NautilusWebHelper.launchUrl(context, Uri.parse(it), URLBrowseType.WEB_VIEW) }
                }
            }
            NautilusBannerLinkType.NONE -> Unit
        }
    }

    /**
     * Reads every element as a JSONObject; a non-object element throws, and the whole request then
     * ends in onFailure.
     */
    private fun <T> JSONArray.map(parse: (JSONObject) -> T): List<T> = (0 until length()).map { parse(getJSONObject(it)) }

    private fun <T> call(
        parse: (JSONObject) -> T,
        request: () -> JSONObject,
        onSuccess: (T) -> Unit,
        onApiProcessFailure: (BannerApiError) -> Unit,
        onFailure: (Exception) -> Unit
    ) {
        NautilusApp.executor.execute {
            val result = runCatching { parse(request()) }
            NautilusApp.mainHandler.post {
                result.fold(onSuccess) {
                    // A NautilusApiException becomes a BannerApiError carrying the server's code.
                    // A throwable that is not an Exception is wrapped, so onFailure always
                    // receives an Exception.
                    when (it) {
                        is NautilusApiException -> onApiProcessFailure(BannerApiError(it.code, it.message))
                        else -> onFailure(it as? Exception ?: Exception(it))
                    }
                }
            }
        }
    }
}
