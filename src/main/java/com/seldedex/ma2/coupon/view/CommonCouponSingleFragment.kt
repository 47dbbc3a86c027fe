/*
 * Shows COMMON coupons in sort_number order, filtered here to one category when a category id is
 * given. load sets LOADING and then, on success, replaces coupons and refreshes the adapter, which
 * binds a title and a status string chosen from CouponForView's state. Tapping a row asks the host
 * Activity for a detail Intent.
 */
package com.seldedex.ma2.coupon.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.coupon.Coupon
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponSortKey
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusListStateView

/**
 * カテゴリの全体クーポンの一覧. 行を選ぶと、ホストの [CouponDetailActivityIntentCreator] が作る詳細画面を開く.
 * カテゴリが無ければ全体クーポンすべて.
 */
class CommonCouponSingleFragment : Fragment(R.layout.fragment_coupon_single) {

    /**
     * This list is replaced as a whole, and only inside onSuccess.
     */
    private var coupons: List<CouponForView> = emptyList()
    /**
     * The adapter is created with the fragment, not the view, so the same adapter is reattached
     * when the view is recreated.
     */
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_coupon_list_item, parent, false)
        ) {}

        override fun getItemCount() = coupons.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val coupon = coupons[position]
            holder.itemView.findViewById<TextView>(R.id.text_view_title).text = coupon.name
            // when is used as an expression here, so each new State needs its own string case.
            holder.itemView.findViewById<TextView>(R.id.text_view_coupon_usable_text).setText(when (coupon.state()) {
                CouponForView.State.BEFORE_PUBLISH -> R.string.coupon_list_state_before_publish
                CouponForView.State.AVAILABLE -> R.string.coupon_list_state_available
                CouponForView.State.USED -> R.string.coupon_list_state_used
                CouponForView.State.EXPIRED -> R.string.coupon_list_state_expired
            })
            // The listener captures this row's coupon, so rebinding a recycled holder replaces it.
            holder.itemView.setOnClickListener { openDetail(coupon) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CommonCouponSingleFragment.adapter
        }
        view.findViewById<NautilusListStateView>(R.id.list_state_view).setUpCouponListStates { load() }
        load()
    }

    private fun load() {
        val stateView = requireView().findViewById<NautilusListStateView>(R.id.list_state_view)
        stateView.state(ListLoadState.LOADING)
        // -1 marks no category; the id is compared as a string because Coupon.categoryIds holds
        // strings.
        val categoryId = requireArguments().getInt(ARG_CATEGORY_ID, -1).takeIf { it != -1 }?.toString()
        val sortKeys = listOf(CouponSortKey(CouponSortKey.KeyName.SORT_NUMBER, CouponSortKey.Order.ASCENDING))
        NautilusCoupon.getCommonCouponList(sortKeys, object : NautilusCoupon.CouponListResponseListener {
            override fun onSuccess(couponList: List<Coupon>) {
                // With a category, coupons without categoryIds are dropped, so categoryId 3 keeps
                // only coupons whose categoryIds contain "3".
                coupons = couponList.filter { categoryId == null || categoryId in it.categoryIds.orEmpty() }.map(::CouponForView)
                adapter.notifyDataSetChanged()
                // The state is EMPTY also when coupons exist but none belongs to the category.
                stateView.state(if (coupons.isEmpty()) ListLoadState.EMPTY else ListLoadState.LOADED)
            }

            override fun onApiProcessFailure(couponApiError: CouponApiError) = stateView.state(ListLoadState.ERROR)

            override fun onFailure(e: Exception) = stateView.state(ListLoadState.ERROR)
        })
    }

    private fun openDetail(coupon: CouponForView) {
        // When the host does not implement CouponDetailActivityIntentCreator, the tap does
        // nothing.
        val host = activity as? CouponDetailActivityIntentCreator ?: return
        startActivity(host.createCouponDetailActivityIntent(requireContext(), coupon))
    }

    companion object {
        private const val ARG_CATEGORY_ID = "categoryId"

        /** カテゴリはidで選ぶ. モジュールのカテゴリは別名を持たないので、[categoryAlias] では絞らない. */
        fun newInstance(categoryId: Int?, categoryAlias: String?) = CommonCouponSingleFragment().apply {
            // A null categoryId is stored as the -1 marker, which load reads as no category.
            arguments = Bundle().apply { putInt(ARG_CATEGORY_ID, categoryId ?: -1) }
        }
    }
}

/** クーポン一覧の読み込み中・エラー・空の表示. エラーと空からは [reload] で読み直す. */
internal fun NautilusListStateView.setUpCouponListStates(reload: () -> Unit) {
    // The error state and the empty state offer the same reload action.
    loading(context.getString(R.string.coupon_list_loading))
    error(context.getString(R.string.coupon_list_error_title), context.getString(R.string.coupon_list_error_message),
        context.getString(R.string.coupon_list_reload)) { reload() }
    empty(context.getString(R.string.coupon_list_empty_title), context.getString(R.string.coupon_list_empty_message), true,
        context.getString(R.string.coupon_list_reload)) { reload() }
}
