/*
 * Holds the app's click listener for the notification history list.
 * NautilusNotificationListViewActivity reads it on every item tap, and while it is null taps do
 * nothing.
 */
package com.seldedex.ma2.notification_ui

import com.seldedex.ma2.notification_ui.view.NautilusNotificationListItemOnClickListener

/** 通知履歴の画面群. 項目を選んだときの動作はアプリが [setNotificationListItemOnClickListener] で決める. */
object NautilusNotificationUi {
    internal var listItemOnClickListener: NautilusNotificationListItemOnClickListener? = null
        private set

    fun setNotificationListItemOnClickListener(listener: NautilusNotificationListItemOnClickListener?) {
        listItemOnClickListener = listener
    }
}
