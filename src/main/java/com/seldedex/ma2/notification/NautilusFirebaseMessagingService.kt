/*
 * Passes each received push's data map to NautilusNotificationHandler for display, and passes each
 * new token to NautilusNotification, which saves it and re-registers the device.
 */
package com.seldedex.ma2.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * プッシュの受け口. 届いたプッシュを通知として出し、新しいトークンで端末を登録し直す.
 */
class NautilusFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        NautilusNotificationHandler.showNotification(applicationContext, message.data)
    }

    override fun onNewToken(token: String) {
        NautilusNotification.updateDeviceToken(token)
    }
}
