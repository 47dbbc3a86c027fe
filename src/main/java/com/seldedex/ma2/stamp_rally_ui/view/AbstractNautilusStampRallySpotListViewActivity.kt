/*
 * Shows the spots of one stamp rally as two-line rows: the spot name, then the visited state
 * followed by the distance when the server sends one. The rally id comes from the
 * EXTRA_STAMP_RALLY_ID extra. Because the class is abstract and a NautilusLocationProvider, a
 * subclass supplies the current location. withUserLocation asks for it once, then the spot list is
 * fetched with that location or with null, and either the rows or an error message are shown. Rows
 * stay in the order of the response array.
 */
package com.seldedex.ma2.stamp_rally_ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.stamp_rally_ui.NautilusStampRallyRepository
import com.seldedex.ma2.stamp_rally_ui.R

/**
 * スタンプラリーのスポット一覧画面. 現在地はアプリが [requestUpdateUserLocation] で渡し、
 * スポットは現在地から近い順に、訪問済みかと距離を添えて並ぶ.
 */
abstract class AbstractNautilusStampRallySpotListViewActivity : AppCompatActivity(), NautilusLocationProvider {

    /**
     * Built once per Activity instance. It has no click handler, so tapping a spot row does
     * nothing.
     */
    private val adapter = StampRallyRowAdapter(R.layout.view_stamp_rally_spot_item)
    /**
     * Makes onStart load only the first time. Coming back from another screen does not refetch,
     * but a new Activity instance starts at false again.
     */
    private var loaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stamp_rally_spot_list)
        findViewById<Toolbar>(R.id.toolbar).title = getString(com.seldedex.ma2.R.string.ma_stamprally_spot_list_title)
        findViewById<RecyclerView>(R.id.recycler_spot_list).apply {
            layoutManager = LinearLayoutManager(this@AbstractNautilusStampRallySpotListViewActivity)
            adapter = this@AbstractNautilusStampRallySpotListViewActivity.adapter
        }
    }

    override fun onStart() {
        super.onStart()
        if (loaded) return
        loaded = true
        // With no extra the id is 0, and that value is still sent to the server.
        val id = intent.getIntExtra(EXTRA_STAMP_RALLY_ID, 0)
        // The repository callback runs on the main handler, so the views can be changed directly
        // inside it.
        withUserLocation { location ->
            NautilusStampRallyRepository.getSpotList(id, location) { result ->
                val message = findViewById<TextView>(R.id.text_view_message)
                // A visited spot 1234 m away gives the visited text, " / " and "1.2km". A spot
                // with no distance gives only the visited text, because listOfNotNull drops the
                // null.
                result.onSuccess { spots ->
                    adapter.rows = spots.map { spot ->
                        spot.name to listOfNotNull(
                            getString(
                                if (spot.visited) com.seldedex.ma2.R.string.ma_stamprally_spot_visited
                                else com.seldedex.ma2.R.string.ma_stamprally_spot_not_visited
                            ),
                            spot.distance?.let { formatDistance(it) }
                        ).joinToString(" / ")
                    }
                    // The message is hidden on any success, even when the list is empty.
                    message.visibility = View.GONE
                }.onFailure {
                    message.visibility = View.VISIBLE
                    message.text = getString(com.seldedex.ma2.R.string.ma_stamprally_load_error)
                }
            }
        }
    }
}
