package com.seldedex.ma2.view

import android.content.DialogInterface
import com.seldedex.ma2.custom.common.DialogUtil
import com.seldedex.ma2.custom.manager.IKarteManager

/**
 * FCAPME010 お問い合わせ のエラーダイアログ表示
 * @param exception 発生した例外
 * @param notLinked 連携されていない場合の処理
 * @param linked 連携されている場合の処理
 */
fun TopFragment.showInquiryRetryDialog(exception: Exception, notLinked: () -> Unit, linked: () -> Unit) {
    // When detached, this returns without a dialog, so neither callback runs.
    val appMgr = activity ?: return
    // Retryable errors offer a retry that refetches the member status with the same callbacks.
    // Declining, or any other error, runs notLinked.
    if (IKarteManager.needRetry(exception = exception)) {
        DialogUtil().showRetryCloseButtonDialog(
            activity = appMgr,
            message = IKarteManager.getErrorDialogText(appMgr, exception = exception),
            negativeClickListener = DialogInterface.OnClickListener { _, _ -> notLinked() },
            positiveClickListener = DialogInterface.OnClickListener { _, _ -> fetchInquiryWelciaMemberStatus(linked, notLinked) }
        )
    } else {
        DialogUtil().showCloseButtonDialog(
            activity = appMgr,
            message = IKarteManager.getErrorDialogText(appMgr, exception = exception),
            positiveClickListener = DialogInterface.OnClickListener { _, _ -> notLinked() }
        )
    }
}
