/*
 * Loads coupon categories and builds one tab page per category, each a CommonCouponSingleFragment
 * for that category's id. load moves NautilusListStateView to LOADING and then to LOADED, EMPTY or
 * ERROR, and the state view's reload action calls load again. The first page shown is the
 * categoryId argument's page when the list contains it.
 */
package com.seldedex.ma2.coupon.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.seldedex.ma2.R
import com.seldedex.ma2.coupon.CouponApiError
import com.seldedex.ma2.coupon.CouponCategory
import com.seldedex.ma2.coupon.NautilusCoupon
import com.seldedex.ma2.view.ListLoadState
import com.seldedex.ma2.view.NautilusListStateView

/** クーポンカテゴリごとのページ（タブ）. 各ページは [CommonCouponSingleFragment]. 指定されたカテゴリのページから始まる. */
class CommonCouponPagerFragment : Fragment(R.layout.fragment_coupon_pager) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<NautilusListStateView>(R.id.list_state_view).setUpCouponListStates { load() }
        load()
    }

    private fun load() {
        val view = requireView()
        val stateView = view.findViewById<NautilusListStateView>(R.id.list_state_view)
        stateView.state(ListLoadState.LOADING)
        NautilusCoupon.getCouponCategoryList(object : NautilusCoupon.CategoryListResponseListener {
            override fun onSuccess(result: List<CouponCategory>) {
                val pager = view.findViewById<ViewPager2>(R.id.pager)
                // The adapter takes this fragment as owner, so the pages live in its child
                // FragmentManager and follow its lifecycle.
                pager.adapter = object : FragmentStateAdapter(this@CommonCouponPagerFragment) {
                    override fun getItemCount() = result.size
                    override fun createFragment(position: Int) =
                        CommonCouponSingleFragment.newInstance(result[position].categoryId, null)
                }
                // Tab titles come from the same result list as the pages, so tab and page
                // positions match.
                TabLayoutMediator(view.findViewById<TabLayout>(R.id.tab_layout), pager) { tab, position ->
                    tab.text = result[position].categoryName
                }.attach()
                // arguments is null after newInstance() and newInstance(alias), which leaves the
                // first page; an id that is not in the list gives -1 and also leaves the first
                // page.
                val selected = arguments?.getInt(ARG_CATEGORY_ID)?.let { id -> result.indexOfFirst { it.categoryId == id } }
                // false skips the scroll animation.
                if (selected != null && selected >= 0) pager.setCurrentItem(selected, false)
                stateView.state(if (result.isEmpty()) ListLoadState.EMPTY else ListLoadState.LOADED)
            }

            // API rejections and other failures show the same error state.
            override fun onApiProcessFailure(error: CouponApiError) = stateView.state(ListLoadState.ERROR)

            override fun onFailure(exception: Exception) = stateView.state(ListLoadState.ERROR)
        })
    }

    companion object {
        private const val ARG_CATEGORY_ID = "categoryId"

        fun newInstance() = CommonCouponPagerFragment()

        /**
         * load reads this id when the categories arrive.
         */
        fun newInstance(categoryId: Int) = CommonCouponPagerFragment().apply {
            arguments = Bundle().apply { putInt(ARG_CATEGORY_ID, categoryId) }
        }

        /** モジュールのカテゴリは別名を持たないので、最初のページから始まる. */
        fun newInstance(categoryAlias: String) = CommonCouponPagerFragment()
    }
}
