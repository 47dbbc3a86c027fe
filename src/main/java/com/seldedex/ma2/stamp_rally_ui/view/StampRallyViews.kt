/*
 * Holds helpers shared by the stamp rally screens: the intent extra key for the rally id, a
 * one-shot location lookup, distance formatting, and the two-line row adapter used by both lists.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.app.Activity
import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_rally_ui.R
import java.util.Locale

/**
 * Written by the list and detail screens and read by the detail and spot list screens; the key
 * must match on both sides.
 */
internal const val EXTRA_STAMP_RALLY_ID = "nautilus_stamp_rally_id"

/**
 * 画面が [NautilusLocationProvider] なら現在地を一度だけ求め、その結果（失敗ならnull）で [block] を呼ぶ.
 */
internal fun Activity.withUserLocation(block: (Location?) -> Unit) {
    // When the Activity is no location provider, block runs at once, synchronously, with null, and
    // no request is made.
    val provider = this as? NautilusLocationProvider ?: return block(null)
    // block runs once for each callback the provider makes. Both the success path and the failure
    // path call it, so the screen always continues.
    provider.requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
        override fun onSuccessUpdateLocation(location: Location) = block(location)

        override fun onFailureUpdateLocation(cause: Exception?) = block(null)
    })
}

/**
 * Locale.JAPAN fixes "." as the decimal mark on any device. 850.4 gives "850m" and 1234.0 gives
 * "1.2km". 999.6 rounds to "1000m" because the switch to km is made before rounding.
 */
internal fun formatDistance(meters: Double): String =
    if (meters < 1000) String.format(Locale.JAPAN, "%.0fm", meters) else String.format(Locale.JAPAN, "%.1fkm", meters / 1000)

/** タイトルと補足の2行のリスト. */
internal class StampRallyRowAdapter(
    private val layout: Int,
    private val onClick: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<StampRallyRowAdapter.Holder>() {

    // Each pair is a title and a second line. Setting a new list redraws every row through
    // notifyDataSetChanged.
    var rows: List<Pair<String, String>> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    // The row layout passed to the adapter must contain text_view_title and text_view_information.
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.text_view_title)
        val information: TextView = view.findViewById(R.id.text_view_information)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

    override fun getItemCount() = rows.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = rows[position].first
        holder.information.text = rows[position].second
        // The position is read when the row is clicked, not when it is bound, so it stays right
        // after the list changes. Without onClick the tap is ignored.
        holder.itemView.setOnClickListener { onClick?.invoke(holder.bindingAdapterPosition) }
    }
}
