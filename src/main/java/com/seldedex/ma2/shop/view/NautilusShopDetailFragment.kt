/*
 * Shows one shop's details and lets the member toggle it as a favourite. onViewCreated fetches the
 * shop on NautilusApp.executor. Back on the main thread it fills the name, address, tag list and
 * favourite checkbox, or shows an error dialog whose dismissal finishes the activity. A checkbox
 * tap sends the new state; the server's answer, or the earlier state on failure, decides what the
 * checkbox then shows.
 */
package com.seldedex.ma2.shop.view

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import com.seldedex.ma2.R
import com.seldedex.ma2.core.NautilusApiClient
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.identify.NautilusIdentify
import org.json.JSONObject

/**
 * 店舗の詳細: 名前、住所、タグ. お気に入りのチェックで会員のお気に入り店舗に加え、外す.
 * 店舗を読めなければ [NautilusShopDetailErrorDialogFragment] を出し、閉じると画面も閉じる.
 */
class NautilusShopDetailFragment : Fragment(R.layout.fragment_nautilus_shop_detail) {

    /**
     * Reads the argument set by newInstance; if the fragment was created without arguments,
     * requireArguments throws.
     */
    private val shopId: Int get() = requireArguments().getInt(ARG_SHOP_ID)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the layout manager is set now; the adapter arrives with the tags after loading.
        view.findViewById<RecyclerView>(R.id.recycler_view_tag).layoutManager = LinearLayoutManager(requireContext())
        val favorite = view.findViewById<CheckBox>(R.id.checkbox_favorite)
        // The listener is attached before loading, but the checkbox is made visible only in show.
        favorite.setOnClickListener { updateFavorite(favorite) }
        val pId = NautilusIdentify.getCurrentUser()?.pId
        NautilusApp.executor.execute {
            val result = runCatching { NautilusApiClient.get("shops/$shopId", mapOf("pid" to pId)) }
            NautilusApp.mainHandler.post {
                // Returns if the view was destroyed while the request ran; otherwise the captured
                // view parameter is used below.
                if (this.view == null) return@post
                result.onSuccess { show(view, it) }.onFailure { showError() }
            }
        }
    }

    private fun show(view: View, shop: JSONObject) {
        view.findViewById<TextView>(R.id.text_view_shop_name).text = shop.getString("name")
        view.findViewById<TextView>(R.id.text_view_shop_address).text = shop.optString("address")
        val tags = shop.getJSONArray("tags").let { array ->
            (0 until array.length()).map { array.getJSONObject(it) }.map {
                // A JSON null image_url becomes null, so that tag has no image.
                ShopSearchTagForView(it.getString("name"), if (it.isNull("image_url")) null else it.getString("image_url"))
            }
        }
        view.findViewById<RecyclerView>(R.id.recycler_view_tag).adapter =
            NautilusShopDetailTagListAdapter(ImageLoader(requireContext()), tags)
        val favorite = view.findViewById<CheckBox>(R.id.checkbox_favorite)
        // Made visible only after the server's favourite state has been applied.
        showFavorite(favorite, shop.getBoolean("favorite"))
        favorite.visibility = View.VISIBLE
    }

    /** チェックの状態を会員のお気に入りに送る. 送れなければチェックを戻す. */
    private fun updateFavorite(favorite: CheckBox) {
        // A CheckBox flips isChecked before its click listener runs, so this is the state the
        // member wants.
        val checked = favorite.isChecked
        // Disabled until the reply arrives, so taps cannot send overlapping requests.
        favorite.isEnabled = false
        val pId = NautilusIdentify.getCurrentUser()?.pId
        NautilusApp.executor.execute {
            val result = runCatching {
                // A null pid throws inside runCatching and is handled as a failed request.
                NautilusApiClient.post("shops/$shopId/favorite", JSONObject().put("pid", checkNotNull(pId) { "no identified user" }).put("favorite", checked))
                    .getBoolean("favorite")
            }
            NautilusApp.mainHandler.post {
                if (view == null) return@post
                favorite.isEnabled = true
                // Shows the server's answer, or on failure reverts to the state before the tap.
                // For example, tapping an unchecked box sends true, and a failure shows it
                // unchecked again.
                showFavorite(favorite, result.getOrDefault(!checked))
            }
        }
    }

    /**
     * Keeps the check, the button image and the label in step, so all three show the same state.
     */
    private fun showFavorite(favorite: CheckBox, isFavorite: Boolean) {
        favorite.isChecked = isFavorite
        favorite.setButtonDrawable(
            if (isFavorite) R.drawable.ma_shop_detail_remove_favorite_button else R.drawable.ma_shop_detail_add_favorite_button
        )
        favorite.text = getString(if (isFavorite) R.string.ma_shop_detail_remove_favorite else R.string.ma_shop_detail_add_favorite)
    }

    private fun showError() {
        NautilusShopDetailErrorDialogFragment.newInstance(
            getString(R.string.ma_shop_detail_error_title),
            getString(R.string.ma_shop_detail_error_message),
            getString(R.string.ma_shop_detail_error_close)
        ).apply {
            onDismissListener = object : NautilusShopDetailErrorDialogFragment.OnDismissListener {
                override fun onDismissDialog() {
                    // Leaves the detail screen, since there is no shop to show.
                    activity?.finish()
                }
            }
        }.show(parentFragmentManager, ERROR_DIALOG_TAG)
    }

    companion object {
        private const val ARG_SHOP_ID = "shop_id"
        private const val ERROR_DIALOG_TAG = "shop_detail_error"

        /**
         * Stores the shop ID in the arguments, so it survives fragment recreation.
         */
        fun newInstance(shopId: Int) = NautilusShopDetailFragment().apply { arguments = bundleOf(ARG_SHOP_ID to shopId) }
    }
}
