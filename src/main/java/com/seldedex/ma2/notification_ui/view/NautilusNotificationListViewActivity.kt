/*
 * Lists the current member's notification history fetched from the platform and hands taps to the
 * app's listener. load moves the NautilusListStateView to LOADING, then fetches and parses the
 * histories on NautilusApp.executor. It posts back to the main thread to replace messages, refresh
 * the adapter and set EMPTY, LOADED or ERROR. The state view's retry actions, wired in onCreate,
 * call load again.
 */
package com.seldedex.ma2.notification_ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.notification_ui.NautilusNotificationUi
import com.seldedex.ma2.notification_ui.R
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusListStateView

/** 受け取った通知の履歴. 項目を選ぶとアプリのリスナー（[NautilusNotificationUi]）が開く先を決める. */
open class NautilusNotificationListViewActivity : AppCompatActivity() {

    /**
     * Replaced only inside load's block posted to the main thread, so the adapter reads it on the
     * same thread that changes it.
     */
    private var messages: List<RemoteMessageForView> = emptyList()

    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_notification_list_item, parent, false)
        ) {}

        override fun getItemCount() = messages.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = messages[position]
            // Entries without a title show their message body instead.
            holder.itemView.findViewById<TextView>(R.id.text_view_message).text = message.title ?: message.message
            holder.itemView.findViewById<TextView>(R.id.text_view_send_datetime).text = message.sendDatetime
            holder.itemView.setOnClickListener {
                // The listener is read at tap time, so one set after the list was shown still
                // applies.
                NautilusNotificationUi.listItemOnClickListener?.onClickNotification(message)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nautilus_notification_list_view)
        findViewById<Toolbar>(R.id.toolbar).title = getString(com.seldedex.ma2.R.string.ma_notification_list_title)
        findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(this@NautilusNotificationListViewActivity)
            adapter = this@NautilusNotificationListViewActivity.adapter
        }
        findViewById<NautilusListStateView>(R.id.list_state_view).apply {
            val retry = getString(com.seldedex.ma2.R.string.ma_notification_list_reload)
            // The error and empty states both offer the same reload action, which reruns load.
            error(getString(com.seldedex.ma2.R.string.ma_notification_list_error), "", retry) { load() }
            empty(getString(com.seldedex.ma2.R.string.ma_notification_list_empty), "", true, retry) { load() }
        }
        load()
    }

    private fun load() {
        val stateView = findViewById<NautilusListStateView>(R.id.list_state_view)
        stateView.state(ListLoadState.LOADING)
        // Read on the main thread before the work moves to the background; with no identified user
        // the pid parameter is null.
        val pId = NautilusIdentify.getCurrentUser()?.pId
        NautilusApp.executor.execute {
            // runCatching also catches JSON errors, so one malformed entry fails the whole load
            // and shows ERROR rather than a partial list.
            val result = runCatching {
                val array = NautilusApiClient.get("notification/histories", mapOf("pid" to pId)).getJSONArray("histories")
                (0 until array.length()).map { RemoteMessageForView.parse(array.getJSONObject(it)) }
            }
            // Views and the adapter must be touched on the main thread, so results are handed back
            // through mainHandler.
            NautilusApp.mainHandler.post {
                result.onSuccess {
                    messages = it
                    adapter.notifyDataSetChanged()
                    // An empty histories array gives EMPTY; for example, zero entries show the
                    // empty text with its reload action.
                    stateView.state(if (it.isEmpty()) ListLoadState.EMPTY else ListLoadState.LOADED)
                }.onFailure { stateView.state(ListLoadState.ERROR) }
            }
        }
    }
}
