/*
 * Puts the reference number, got through the fragment's host activity, into the caller's ref, or
 * shows an error dialog when none comes back.
 */
package com.seldedex.ma2.view

import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.custom.extenstions.showReferenceNumberErrorDialog
import kotlin.jvm.internal.Ref

/**
 * reference_numberの取得
 * @param referenceNumber 取得結果の格納先
 * @param fragment TopFragment
 */
suspend fun fetchReferenceNumber(
    referenceNumber: Ref.ObjectRef<String?>,
    fragment: TopFragment
) {
    val hostActivity = fragment.requireActivity()
    // On null the ref keeps its old value and the function returns after showing the dialog.
    referenceNumber.element =
        ApiParamUtil().getReferenceNumber(hostActivity) ?: return hostActivity.showReferenceNumberErrorDialog()
}
