/*
 * Turns analytics events into in-app dialogs. onEvent asks the server on NautilusApp.executor for
 * a message tied to the event and posts display to the main thread. display builds an AlertDialog
 * on the resumed activity and reports each stage to the event listener. The action button calls
 * transact, which sends http and https targets to the transaction listener or a browser intent,
 * and any other string to invokeInAppTransition.
 */
package com.seldedex.ma2.messaging

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.tools.logging.Plank
import java.net.URL
import org.json.JSONObject

/**
 * アプリ内メッセージ. 分析イベントが送られるたびに、そのイベントで表示するメッセージをサーバーに問い合わせ、
 * 前面の画面にダイアログで表示する. 前面に画面が無ければ [NautilusMessagingEventListener.undisplayedInAppMessage].
 * ボタンの遷移先は http(s) なら URL として、それ以外はアプリ内の遷移パスとして [NautilusTransactionListener] に渡す.
 */
object NautilusMessaging {

    private var eventListener: NautilusMessagingEventListener? = null
    private var transactionListener: NautilusTransactionListener? = null

    fun setEventListener(listener: NautilusMessagingEventListener?) {
        eventListener = listener
    }

    fun setTransactionListener(listener: NautilusTransactionListener?) {
        transactionListener = listener
    }

    /** 分析イベント [eventName] が送られた. */
    internal fun onEvent(eventName: String) {
        // Returns before initialization or when no listener is set, so no request is made whose
        // result would be dropped.
        if (!NautilusApp.isPrepared || eventListener == null) return
        val pId = NautilusIdentify.getCurrentUser()?.pId
        NautilusApp.executor.execute {
            // A failed request is logged and treated like having no message. The elvis then ends
            // the task whenever message is null, which also covers a response without a message
            // object.
            val message = try {
                NautilusApiClient.get("messaging/in-app-messages", mapOf("event" to eventName, "pid" to pId))
                    .optJSONObject("message")
            } catch (e: Exception) {
                Plank.w("messaging: ${e.message}")
                null
            } ?: return@execute
            NautilusApp.mainHandler.post { display(eventName, message) }
        }
    }

    private fun display(eventName: String, message: JSONObject) {
        // Checked again on the main thread because the listener may have been cleared during the
        // request.
        val listener = eventListener ?: return
        // A finishing activity cannot host the dialog, so it is treated the same as having no
        // activity.
        val activity = NautilusApp.resumedActivity?.takeUnless { it.isFinishing }
        if (activity == null) {
            listener.undisplayedInAppMessage(eventName)
            return
        }
        // optInt gives 0 when the message has no id.
        val messageId = message.optInt("id")
        val transition = message.optString("transition", "")
        listener.beforeDisplayInAppMessage(messageId)
        val builder = AlertDialog.Builder(activity)
            .setTitle(message.optString("title", "").ifEmpty { null })
            .setMessage(message.optString("body", ""))
            .setNegativeButton(R.string.nautilus_iam_modal_negative_button_text) { _, _ ->
                listener.onClickCloseButtonInAppMessage(messageId)
            }
            .setOnDismissListener {
                // Fires however the dialog goes away, including after either button, so each tap
                // is followed by both close callbacks.
                listener.beforeCloseInAppMessage(messageId)
                listener.afterCloseInAppMessage(messageId)
            }
        // Without a transition, no positive button is added and only the close button remains.
        if (transition.isNotEmpty()) {
            builder.setPositiveButton(message.optString("button", "OK")) { _, _ ->
                listener.onClickActionButtonInAppMessage(messageId, 0)
                // The action button also dismisses the dialog, so the close callbacks fire after
                // this.
                transact(activity, transition)
            }
        }
        builder.show()
        listener.afterDisplayInAppMessage(messageId)
    }

    private fun transact(activity: Activity, transition: String) {
        val transactions = transactionListener
        if (transition.startsWith("http://") || transition.startsWith("https://")) {
            // URL throws MalformedURLException for a malformed http or https string, and that
            // throw happens inside this click handler.
            val url = URL(transition)
            // An ACTION_VIEW intent opens the URL when no transaction listener is set or when the
            // listener returns false.
            if (transactions?.isAppHandlingTransactUrl(url) == true) {
                transactions.transactUrl(url)
            } else {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(transition)))
            }
        } else {
            // A non-URL transition is dropped when no transaction listener is set.
            transactions?.invokeInAppTransition(transition)
        }
    }
}
