/*
 * Shop search screen, plus the shop list adapter it shares with the favourites list. onStart runs
 * locateAndSearch once per activity instance. The app's requestUpdateUserLocation reports either a
 * location or a failure, and in both cases search queries the shops endpoint with the trimmed word
 * and the last known coordinates. The request runs on NautilusApp.executor, and the parsed
 * ShopForView list is posted to the main thread, where the adapter is replaced and a message view
 * shows the empty or error text. Subclasses supply requestUpdateUserLocation and may change
 * screenTitle.
 */
package com.seldedex.ma2.shop.view

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.location.NautilusLocationProvider
import com.seldedex.ma2.shop.databinding.ActivityNautilusShopSearchBinding
import java.util.Locale

/** 検索で見つかった店舗. [distance] は現在地からの距離(m)（現在地が無ければnull）. */
data class ShopForView(val shopId: Int, val name: String, val address: String, val distance: Double?)

/** 店舗の一覧（検索結果、お気に入り店舗）. 行は名前と住所（距離があれば距離も）で、押すと店舗の詳細を開く. */
internal class ShopListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every assignment redraws the whole list, so callers set a complete new list on the main
     * thread rather than changing items in place.
     */
    var shops: List<ShopForView> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_shop_search_list_item, parent, false)
    ) {}

    override fun getItemCount() = shops.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val shop = shops[position]
        holder.itemView.findViewById<TextView>(R.id.text_view_title).text = shop.name
        // Shows the address and, when known, the formatted distance, joined by " / " (for example
        // "Address / 1.2km"); without a distance only the address shows.
        holder.itemView.findViewById<TextView>(R.id.text_view_information).text =
            listOfNotNull(shop.address, shop.distance?.let { formatDistance(it) }).joinToString(" / ")
        holder.itemView.setOnClickListener {
            // Opens the detail for this row's shopId; the row's own context starts the activity,
            // so the adapter needs no reference to its host.
            it.context.startActivity(NautilusShopDetailActivity.createIntent(it.context, shop.shopId))
        }
    }

    /**
     * Under 1000 m it shows whole metres, otherwise kilometres with one decimal: 850.4 gives
     * "850m" and 1234.0 gives "1.2km". Locale.JAPAN fixes the decimal point whatever the device
     * locale is.
     */
    private fun formatDistance(meters: Double): String =
        if (meters < 1000) String.format(Locale.JAPAN, "%.0fm", meters) else String.format(Locale.JAPAN, "%.1fkm", meters / 1000)
}

/**
 * 店舗検索の画面. 現在地はアプリが [requestUpdateUserLocation] で渡し、店舗は現在地から近い順に並ぶ.
 * 検索語（[ShopSearchWordNavParams] で渡すこともできる）で絞り込み、現在地ボタンで現在地を取り直す.
 */
abstract class AbstractNautilusShopSearchViewActivity : AppCompatActivity(), NautilusLocationProvider {

    private lateinit var binding: ActivityNautilusShopSearchBinding
    /**
     * The last location the app reported. It is kept across searches, so a later location failure
     * still searches near the previous fix.
     */
    private var userLocation: Location? = null
    /**
     * Set on the first onStart so that returning from a shop detail does not locate and search
     * again; a recreated activity starts with false and searches again.
     */
    private var loaded = false
    private lateinit var message: TextView

    /** 画面のタイトル. */
    protected open val screenTitle: Int = R.string.ma_shop_search_title

    private val adapter = ShopListAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNautilusShopSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.title = getString(screenTitle)
        // A search word passed in the launch extras fills the box before the first search reads
        // it.
        intent.extras?.let { binding.textInputEditSearch.setText(ShopSearchWordNavParams.of(it).searchWord) }
        // One TextView serves for both the empty text and the error text; the padding is in
        // pixels.
        message = TextView(this).apply { setPadding(32, 32, 32, 32) }
        binding.shopListContainer.addView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@AbstractNautilusShopSearchViewActivity)
            adapter = this@AbstractNautilusShopSearchViewActivity.adapter
        })
        // Added after the RecyclerView, so the message appears below the list in the container.
        binding.shopListContainer.addView(message)
        binding.buttonSearch.setOnClickListener { search() }
        binding.buttonSearchConditionClear.setOnClickListener {
            // Clearing the word and searching again reruns the query with no word filter.
            binding.textInputEditSearch.setText("")
            search()
        }
        // The location button gets a fresh location before searching.
        binding.fab.setOnClickListener { locateAndSearch() }
    }

    override fun onStart() {
        super.onStart()
        if (loaded) return
        loaded = true
        locateAndSearch()
    }

    private fun locateAndSearch() {
        requestUpdateUserLocation(object : NautilusLocationProvider.Callback {
            override fun onSuccessUpdateLocation(location: Location) {
                userLocation = location
                search()
            }

            // A failed location still searches, using the previous location if there was one, or
            // no location at all.
            override fun onFailureUpdateLocation(cause: Exception?) = search()
        })
    }

    private fun search() {
        // Read on the main thread; surrounding spaces are dropped, so an entry of only spaces
        // becomes empty.
        val word = binding.textInputEditSearch.text?.toString()?.trim().orEmpty()
        val location = userLocation
        NautilusApp.executor.execute {
            val result = runCatching {
                // An empty word and a missing location are sent as null parameters.
                val array = NautilusApiClient.get(
                    "shops",
                    mapOf(
                        "word" to word.ifEmpty { null },
                        "lat" to location?.latitude?.toString(),
                        "lng" to location?.longitude?.toString()
                    )
                ).getJSONArray("shops")
                (0 until array.length()).map { index ->
                    array.getJSONObject(index).let {
                        // A missing address becomes an empty string; a JSON null distance becomes
                        // null, so no distance is shown.
                        ShopForView(
                            it.getInt("id"), it.getString("name"), it.optString("address"),
                            if (it.isNull("distance")) null else it.getDouble("distance")
                        )
                    }
                }
            }
            NautilusApp.mainHandler.post {
                result.onSuccess {
                    adapter.shops = it
                    // The empty text is set even when hidden, so the view always holds the text
                    // that matches the last result.
                    message.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                    message.text = getString(R.string.ma_shop_search_empty)
                }.onFailure {
                    // On failure the old results are cleared so stale shops do not show under the
                    // error text.
                    adapter.shops = emptyList()
                    message.visibility = View.VISIBLE
                    message.text = getString(R.string.ma_shop_search_error)
                }
            }
        }
    }
}
