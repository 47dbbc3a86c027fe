/*
 * Turns one history entry from the platform's JSON into the view model the list binds. push_id and
 * message are required, and getString throws if either is missing.
 */
package com.seldedex.ma2.notification_ui.view

import org.json.JSONObject

/** 通知履歴の1件. [transitionParameter] は開く先（URLかアプリ内の遷移先）. */
data class RemoteMessageForView(
    val pushId: String,
    val title: String?,
    val message: String,
    val sendDatetime: String?,
    val transitionParameter: String?
) {
    companion object {
        /**
         * optString yields "null" for a JSON null and "" for a missing key, so each optional field
         * is also checked with isNull and for emptiness. {"title": null}, {"title": ""} and an
         * absent title all become null.
         */
        internal fun parse(json: JSONObject) = RemoteMessageForView(
            pushId = json.getString("push_id"),
            title = json.optString("title").takeIf { !json.isNull("title") && it.isNotEmpty() },
            message = json.getString("message"),
            sendDatetime = json.optString("sent_at").takeIf { !json.isNull("sent_at") && it.isNotEmpty() },
            transitionParameter = json.optString("transition_parameter")
                .takeIf { !json.isNull("transition_parameter") && it.isNotEmpty() }
        )
    }
}
