/*
 * Logs the result of a notification device registration: success at debug level, an API rejection
 * with its code and message or a thrown failure at warning level, with no retry here.
 */
package com.seldedex.ma2.app

import com.seldedex.ma2.notification.NautilusNotification
import com.seldedex.ma2.notification.NotificationApiError
import com.seldedex.ma2.tools.logging.Plank

/**
 * 通知の許可が無いときの端末登録の結果. 失敗は次に前面へ戻ったときの登録まで持ち越す.
 */
class NotificationDeviceRegistrationListener : NautilusNotification.RegisterNotificationDeviceListener {
    override fun onSuccess(result: Unit) {
        Plank.d("registerNotificationDevice: success")
    }

    override fun onApiProcessFailure(error: NotificationApiError) {
        Plank.w("registerNotificationDevice: ${error.code} ${error.message}")
    }

    override fun onFailure(exception: Exception) {
        Plank.w("registerNotificationDevice: ${exception.message}")
    }
}
