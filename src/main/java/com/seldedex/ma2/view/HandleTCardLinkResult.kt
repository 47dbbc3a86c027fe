package com.seldedex.ma2.view

import android.content.DialogInterface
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
 * T-card連携APIの実行
 * @param nonceKey nonce_key
 * @param tLoginTkn t_login_tkn
 */
private suspend fun TopFragment.handleTCardLinkResult(
    nonceKey: String,
    tLoginTkn: String
) {
    val appMgr = requireActivity()
    // With no reference number only the error dialog is shown; the loading view has not been made
    // visible yet, so nothing needs undoing.
    val referenceNumber =
        ApiParamUtil().getReferenceNumber(appMgr) ?: return appMgr.showReferenceNumberErrorDialog()
    // ローディング画面表示
    if (_binding != null) {
        binding.progressLayout.visibility = View.VISIBLE
    }
    // T-card連携APIの実行
    val tCardLinkMgr = TCardLinkManager()
    val resultErrMsg = tCardLinkMgr.execTCardLink(requireContext(), nonceKey, tLoginTkn, referenceNumber)
    // An empty result means success. "202" opens the terms screen, and any other value is shown as
    // the dialog text.
    if (resultErrMsg.isNotEmpty()) {
        if (resultErrMsg == "202") {
            // 結果が202の場合は規約画面へ遷移
            Intent(
                requireActivity(),
                MobileTTermsActivity::class.java
            ).apply {
                putExtra("extr_key_trans_t_login", true)
            }.let {
                startActivity(it)
            }
        } else {
            DialogUtil().showCloseButtonDialog(
                appMgr,
                resultErrMsg,
                DialogInterface.OnClickListener { _, _ ->
                    /* 何もしない */
                }
            )
        }
        // ローディング画面非表示
        if (_binding != null) {
            // _binding is checked again because the view may be gone once execTCardLink has
            // suspended. This path returns before the reset at the end, so triggerOfRegistered
            // keeps its value after a failed link.
            binding.progressLayout.visibility = View.GONE
        }
        return
    }
    // T-card連携実行成功
    confirmTCardConnect()

    // When triggerOfRegistered is true, the coupon page opens with the coupon count set to "0"
    // instead of the mobile T-card screen.
    if (!sharedManager.triggerOfRegistered) {
        // 初回エントリーではない場合
        transMobileTCardActivity()
    } else {
        val referenceNumberCoupon =
            ApiParamUtil().getReferenceNumber(appMgr) ?: return appMgr.showReferenceNumberErrorDialog()
        sharedManager.setTCouponCount("0")
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapTCardCouponWeb())
        val title = getString(R.string.tsite_card_coupon)
        val param = TCouponManager().createShowTCouponParam(appMgr, referenceNumberCoupon)
        WebContentsUtil().getTSiteWebViewIntent(requireActivity(), title, "", param, true)
            .let { webviewIntent ->
                startActivity(webviewIntent)
            }
    }

    // ローディング画面非表示
    if (_binding != null) {
        // Unlike the failure path, hiding is delayed 600 ms and happens after the next screen has
        // been started.
        binding.progressLayout.postDelayed({
            binding.progressLayout.visibility = View.GONE
        }, 600L)
    }
    // リセット
    sharedManager.triggerOfRegistered = false
}
