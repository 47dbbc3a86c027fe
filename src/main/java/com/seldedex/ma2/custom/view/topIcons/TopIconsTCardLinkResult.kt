package com.seldedex.ma2.custom.view.topIcons

import android.content.Intent
import android.view.View
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.common.DialogUtil
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.custom.manager.TCardLinkManager
import com.seldedex.ma2.custom.manager.TCouponManager
import com.seldedex.ma2.custom.view.MobileTTermsActivity

/**
 * Runs the T card link with the given nonce and token. An empty result means success; any other
 * value ends the flow early.
 */
internal suspend fun TopIconsViewerFragment.handleTCardLinkResult(nonce: String, trnsTlgnTkn: String?) {
    val refNo = ApiParamUtil().getReferenceNumber(requireActivity())
    if (refNo == null) {
        // 例外処理
        requireActivity().showReferenceNumberErrorDialog()
        return
    }

    // インジケーター表示
    if (_binding != null) {
        // The view may already be gone, so binding is only touched while _binding is set.
        binding.progressLayout.visibility = View.VISIBLE
    }

    // Tカード会員連携実行
    val tCardLinkManager = TCardLinkManager()
    val errMsg = tCardLinkManager.execTCardLink(this.requireContext(), nonce, trnsTlgnTkn, refNo)

    if (errMsg.isNotEmpty()) {
        // The value "202" is not an error. It opens the terms screen with the
        // extr_key_trans_t_login flag set to true.
        if (errMsg == "202") {
            // Accepted
            startActivity(Intent(requireActivity(), MobileTTermsActivity::class.java).apply {
                this.putExtra("extr_key_trans_t_login", true)
            })
        } else {
            // エラー表示
            DialogUtil().showCloseButtonDialog(requireActivity(), errMsg) { _, _ ->
            }
        }

        if (_binding != null) {
            binding.progressLayout.visibility = View.GONE
        }

        return
    }

    confirmTCardConnect()

    if (!sharedManager.triggerOfRegistered) {
        // Tカード連携完了画面へ遷移
        transMobileTCardActivity()
    } else {
        // Returning here skips both the indicator hide and the triggerOfRegistered reset below.
        val refNumber = ApiParamUtil().getReferenceNumber(requireActivity())
        if (refNumber == null) {
            requireActivity().showReferenceNumberErrorDialog()
            return
        }

        sharedManager.tCouponCount = "0"

        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapTCardCouponWeb())

        // 連携完了したらTカードクーポン画面表示
        val url = getString(R.string.tsite_card_coupon)
        val param = TCouponManager().createShowTCouponParam(requireActivity(), refNumber)
        val cookie = ""
        val intent = WebContentsUtil().getTSiteWebViewIntent(requireActivity(), url, cookie, param, true)
        startActivity(intent)
    }

    // インジケーター非表示
    if (_binding != null) {
        // The indicator is hidden 600 ms later, and the lambda reads binding only when it runs.
        binding.progressLayout.postDelayed({binding.progressLayout.visibility = View.GONE}, 600L)
    }

    // This is reset after either branch, so the next success goes to the completion screen unless
    // the flag is set again.
    sharedManager.triggerOfRegistered = false
}
