package com.seldedex.ma2.view

import com.seldedex.ma2.R
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import com.seldedex.ma2.custom.manager.WaonPointManager

internal suspend fun TopFragment.openDealsAndCoupon() {
    val apiParamUtil = ApiParamUtil()
    val referenceNumber = apiParamUtil.getReferenceNumber(requireActivity())
    // Without a reference number no coupon parameters can be built, so an error dialog is shown
    // instead.
    if (referenceNumber == null) {
        requireActivity().showReferenceNumberErrorDialog()
    } else {
        val couponUrl = getString(R.string.waon_coupon_url)
        val waonManager = WaonPointManager()
        val couponURLParams = waonManager.getWaonURLParam(requireActivity(), referenceNumber)

        // Plain concatenation with no separator added: the base URL or the params must supply it.
        val url = couponUrl + couponURLParams
        val webContentsUtil = WebContentsUtil()
        webContentsUtil.transWebView(requireActivity(), url, "")
    }
}
