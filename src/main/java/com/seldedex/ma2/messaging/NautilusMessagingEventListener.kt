/*
 * Receives NautilusMessaging's main-thread callbacks around each in-app dialog: its display, its
 * button taps and its dismissal.
 */
package com.seldedex.ma2.messaging

/** アプリ内メッセージの表示の前後と操作を受け取る. */
interface NautilusMessagingEventListener {
    /** イベント [eventId] で表示するメッセージがあったが、表示できる画面が無かった. */
    fun undisplayedInAppMessage(eventId: String)

    fun beforeDisplayInAppMessage(messageId: Int?)
    fun afterDisplayInAppMessage(messageId: Int?)
    fun beforeCloseInAppMessage(messageId: Int?)
    fun afterCloseInAppMessage(messageId: Int?)
    /**
     * buttonId is always 0 because the dialog has a single action button.
     */
    fun onClickActionButtonInAppMessage(messageId: Int?, buttonId: Int)
    fun onClickCloseButtonInAppMessage(messageId: Int?)
}
