package com.seldedex.ma2.view

import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.custom.manager.WaonPointManager

/**
 * WAONポイントくじを起動するためのユーティリティクラス。
 *
 * @param fragment トップ画面
 * @constructor Creates an instance
 */
internal class WaonPointLotteryLauncher(
    private val fragment: TopFragment
) {
    /**
     * The tap is logged first, so it counts even when registration or the error dialog follows.
     */
    suspend fun launch() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapWaonpointLotteryButton())
        // Unlinked users go to WAON registration, and no reference number is fetched.
        if (fragment.sharedManager.waonLinkStatus.not()) {
            fragment.transWaonRegisterActivity()
            return
        }
        //紐付くアカウントを取得
        val referenceNumber = ApiParamUtil().getReferenceNumber(fragment.requireActivity())

        if (referenceNumber == null) {
            fragment.requireActivity().showReferenceNumberErrorDialog()
            return
        }

        // The string built from the reference number is appended as is to the lottery URL.
        val url = fragment.getString(R.string.w_point_kuji_url) + WaonPointManager()
            .getWaonURLParam(fragment.requireActivity(), referenceNumber)
        WebContentsUtil().transWebView(fragment.requireActivity(), url, "")
    }
}
