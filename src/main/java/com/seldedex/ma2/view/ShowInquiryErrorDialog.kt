package com.seldedex.ma2.view

import android.content.DialogInterface
import com.seldedex.ma2.api.ApiResultFCAPME010
import com.seldedex.ma2.custom.common.DialogUtil
import com.seldedex.ma2.custom.manager.IKarteManager

/**
 * FCAPME010 お問い合わせ のエラーダイアログ表示
 * @param result [ApiResultFCAPME010] FCAPME010の実行結果
 * @param notLinked 連携されていない場合の処理
 */
fun TopFragment.showInquiryErrorDialog(result: ApiResultFCAPME010, notLinked: () -> Unit) {
    val appMgr = requireActivity()
    // requireActivity throws when detached. Closing the dialog always runs notLinked, with text
    // chosen by IKarteManager from the result.
    DialogUtil().showCloseButtonDialog(
        activity = appMgr,
        message = IKarteManager.getErrorDialogText(requireContext(), result),
        positiveClickListener = DialogInterface.OnClickListener { _, _ -> notLinked() }
    )
}
