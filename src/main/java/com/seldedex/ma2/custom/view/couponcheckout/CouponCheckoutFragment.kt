/*
 * Shows a coupon screen whose layout depends on link and registration states read from
 * WelciaSharedManager. When all four states hold, the registration prompt is hidden and a banner
 * area is shown; otherwise the prompt is shown instead. The check runs when the view is created
 * and again on every resume, so changes made on another screen appear on return. Coupon cards log
 * an analytics event and then open a URL in Custom Tabs. Each banner category emitted by the view
 * model rebuilds the banner list, and the inner listener logs every banner tap.
 */
package com.seldedex.ma2.custom.view.couponcheckout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.Banner
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.banner.NautilusBannerAppLink
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.banner.NautilusBannerWebLink
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.manager.ConfirmTCardLinkManager
import com.seldedex.ma2.databinding.FragmentCouponCheckoutBinding
import com.seldedex.ma2.view.MyPageFragment
import com.seldedex.ma2.viewModel.CouponCheckoutViewModel
import kotlinx.coroutines.launch

class CouponCheckoutFragment : Fragment() {

    /**
     * Set in onCreateView; every later use goes through a safe call or an early return, so calls
     * made while no view exists do nothing.
     */
    private var _binding: FragmentCouponCheckoutBinding? = null

    private val viewModel: CouponCheckoutViewModel by viewModels()

    companion object {
        private const val KEY_HAS_BACK = "key_has_back"
        const val TAG = "CouponCheckoutFragment"

        // No arguments are set here, so onClickListener reads hasBack as false and hides the back
        // button.
        fun newInstance(): CouponCheckoutFragment {
            return CouponCheckoutFragment()
        }

        fun newInstance(hasBack: Boolean): CouponCheckoutFragment {
            return CouponCheckoutFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_HAS_BACK, hasBack)
                }
            }
        }

        // Targets CouponCheckoutActivity, not this fragment directly.
        fun createIntent(context: Context): Intent {
            return Intent(context, CouponCheckoutActivity::class.java)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentCouponCheckoutBinding.inflate(
            inflater, container, false
        )

        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding must exist before the listeners are set, and viewLifecycleOwner used by
        // initViewModels is only available once the view has been created.
        viewBinding()
        onClickListener()
        initViewModels()
    }

    override fun onResume() {
        super.onResume()

        // Re-reads the stored states, so a link completed on MyPage changes the layout when this
        // screen resumes.
        viewBinding()
    }

    /**
     * Example: with T card linked, WAON linked and WAON–Welcia linked but an empty
     * registeredWelciaId, the flags are true, true, false, true; the else branch shows the
     * register layout on a white background.
     */
    private fun viewBinding() {
        val sharedManager = WelciaSharedManager(requireActivity())

        val confirmTLinkStatus = sharedManager.tLinkStatus
        // The raw stored T link value is turned into a boolean by ConfirmTCardLinkManager rather
        // than used directly.
        val isTLinkStatus = ConfirmTCardLinkManager().isLinkedTCard(confirmTLinkStatus)
        val isWaonLinkStatus = sharedManager.waonLinkStatus
        val isRegisteredCardStatus = sharedManager.registeredWelciaId.isNotEmpty()
        val isWaonWelciaLinkStatus = sharedManager.waonWelciaLinkStatus

        if (isTLinkStatus && isWaonLinkStatus && isRegisteredCardStatus && isWaonWelciaLinkStatus) {
            _binding?.layoutRegister?.visibility = View.GONE
            _binding?.bannerContainer?.visibility = View.VISIBLE
            _binding?.viewCoupon?.setBackgroundColor(resources.getColor(R.color.hF7F7F7, null))
        } else {
            _binding?.layoutRegister?.visibility = View.VISIBLE
            _binding?.bannerContainer?.visibility = View.GONE
            _binding?.viewCoupon?.setBackgroundColor(resources.getColor(R.color.white, null))
        }
    }

    private fun onClickListener() {
        val binding = _binding ?: return
        // A missing argument bundle or a missing key both give false.
        val hasBack = (arguments?.getBoolean(KEY_HAS_BACK)) ?: false
        if (hasBack) {
            binding.imgBtnBack.visibility = View.VISIBLE
            binding.imgBtnBack.setOnClickListener {
                // Finishes the whole host activity instead of popping a back stack entry.
                requireActivity().finish()
            }
        } else {
            binding.imgBtnBack.visibility = View.GONE
        }
        // The word laid on the back button (labelFor) shows with it.
        binding.root.findViewById<View>(R.id.imgBtnBack_label).visibility = binding.imgBtnBack.visibility

        // Each card sends its own analytics event before opening the URL from string resources in
        // Custom Tabs.
        binding.cardCouponOne.setOnClickListener {
            NautilusAnalytics.sendEvent(
                WelciaAnalyticsEvent.TapOtokuButton()
            )

            WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.otokuday_coupon_url))
        }

        binding.cardCouponTwo.setOnClickListener {
            NautilusAnalytics.sendEvent(
                WelciaAnalyticsEvent.TapWaonpointWetanGachaButton()
            )

            WebContentsUtil().transCustomTabs(requireContext(), getString(R.string.t_gotcha_mall_url))
        }

        binding.btnRegister.setOnClickListener {
            // The fragment's own id is the container it sits in, so MyPageFragment takes this
            // fragment's place; the back stack entry lets the user return here.
            parentFragmentManager.beginTransaction()
                .replace(id, MyPageFragment())
                .addToBackStack("MyPage")
                .commit()
        }
    }

    private fun initViewModels() {
        // Observing with viewLifecycleOwner ties the observer to the view, and each emission
        // starts a coroutine because showBannerListView is a suspend function.
        viewModel.couponBannerCategory.observe(viewLifecycleOwner) { bannerCategory ->
            viewLifecycleOwner.lifecycleScope.launch {
                showBannerListView(bannerCategory!!)
            }
        }
    }

    private suspend fun showBannerListView(bannerCategory: BannerCategory) {
        val bannerContainer = _binding?.bannerContainer ?: return
        // Clears any earlier banner list so repeated emissions replace the content instead of
        // stacking views.
        bannerContainer.removeAllViewsInLayout()
        val bannerListView = NautilusBanner.getBannerListView(requireContext())
        bannerListView.setCurrentBannerCategory(bannerCategory)
        bannerListView.setBannerActionListener(DefaultBannerViewActionListener())
        bannerContainer.addView(bannerListView)
    }

    /**
     * An inner class, so it can reach the fragment. Every handler sends the same TapBannerButton
     * event with the banner's id and manage title.
     */
    inner class DefaultBannerViewActionListener : NautilusBannerViewActionListener {
        /**
         * Banner Link Click time actions delegate
         * @param banner Class that implements the Banner interface
         * @param link NautilusBannerAppLink
         * @record banner tap analytics
         */
        override fun onClickBannerInAppLink(
            banner: Banner,
            link: NautilusBannerAppLink
        ) {
            NautilusAnalytics.sendEvent(
                WelciaAnalyticsEvent.TapBannerButton(banner.getBannerId(), banner.getBannerManageTitle())
            )

            // Navigation happens only when the link carries a transition parameter; otherwise the
            // tap is only logged.
            link.getTransParam()?.let{ NautilusNavigation.navigate(it) }

        }

        /**
         * Banner Link Click time actions delegate
         * @param banner Class that implements the Banner interface
         * @param link url ,browser
         * @record banner tap analytics
         */
        override fun onClickBannerExternalLink(banner: Banner, link: NautilusBannerWebLink): Boolean {
            NautilusAnalytics.sendEvent(
                WelciaAnalyticsEvent.TapBannerButton(banner.getBannerId(),  banner.getBannerManageTitle())
            )

            // Returns false after logging; this handler opens nothing itself.
            return false
        }

        /**
         * Banner Link Click time actions delegate
         * @param banner Class that implements the Banner interface
         * @param link NautilusBannerWebLink
         * @record banner tap analytics
         */
        override fun onClickBannerInternalLink(
            banner: Banner,
            link: NautilusBannerWebLink
        ): Boolean {
            NautilusAnalytics.sendEvent(
                WelciaAnalyticsEvent.TapBannerButton(banner.getBannerId(),  banner.getBannerManageTitle())
            )

            // Same as the external case: log the tap, return false, open nothing here.
            return false
        }
    }
}
