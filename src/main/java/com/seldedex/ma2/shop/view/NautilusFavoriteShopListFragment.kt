/*
 * Lists the identified member's favourite shops, reloading on every onStart so changes made in the
 * detail screen show on return. The request runs on NautilusApp.executor, and the result is posted
 * back to fill the shared ShopListAdapter and the message text.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.identify.NautilusIdentify

/**
 * 会員のお気に入り店舗の一覧. 画面に戻るたびに読み直す（詳細で外した店舗は消える）.
 * 行を押すと店舗の詳細を開く.
 */
class NautilusFavoriteShopListFragment : Fragment(R.layout.fragment_nautilus_favorite_shop_list) {

    private val adapter = ShopListAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.recycler).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
    }

    override fun onStart() {
        super.onStart()
        // Read on the main thread. A null pid makes checkNotNull throw inside runCatching, which
        // shows the error text.
        val pId = NautilusIdentify.getCurrentUser()?.pId
        NautilusApp.executor.execute {
            val result = runCatching {
                val array = NautilusApiClient.get("shop/favorites", mapOf("pid" to checkNotNull(pId) { "no identified user" }))
                    .getJSONArray("shops")
                (0 until array.length()).map { array.getJSONObject(it) }.map {
                    // Favourites carry no distance, so rows show the address only.
                    ShopForView(it.getInt("id"), it.getString("name"), it.optString("address"), null)
                }
            }
            NautilusApp.mainHandler.post {
                // Skips the update if the fragment's view was destroyed while the request ran.
                val message = view?.findViewById<TextView>(R.id.text_view_body) ?: return@post
                adapter.shops = result.getOrDefault(emptyList())
                // Hidden only for a successful, non-empty list. An empty success shows the empty
                // text, and a failure clears the list and shows the error text.
                message.visibility = if (result.isSuccess && adapter.shops.isNotEmpty()) View.GONE else View.VISIBLE
                message.text = getString(if (result.isSuccess) R.string.ma_shop_favorite_empty else R.string.ma_shop_favorite_error)
            }
        }
    }
}
