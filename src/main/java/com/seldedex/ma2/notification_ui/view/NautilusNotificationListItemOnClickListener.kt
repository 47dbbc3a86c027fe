/*
 * The contract the app implements to decide what a tapped history entry opens.
 */
package com.seldedex.ma2.notification_ui.view

/** 通知履歴の項目が選ばれた. 処理したら true. */
interface NautilusNotificationListItemOnClickListener {
    fun onClickNotification(remoteMessage: RemoteMessageForView): Boolean
}
