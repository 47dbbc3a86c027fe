/*
 * Builds the FAQ screen as three vertical lists of tappable labels, one list per RecyclerView.
 * When the view is created, the toolbar becomes the host activity's action bar. A coroutine then
 * looks up a reference number and builds the lists, and every entry except the one showing that
 * number opens a URL string resource in a custom tab through WebContentsUtil. The view binding is
 * valid only between onCreateView and onDestroyView.
 */
package com.seldedex.ma2.custom.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.seldedex.ma2.R
import com.seldedex.ma2.common.OtherFeature
import com.seldedex.ma2.common.WebContentsUtil
import com.seldedex.ma2.custom.common.ApiParamUtil
import com.seldedex.ma2.databinding.FragmentFaqBinding
import com.seldedex.ma2.view.OtherFeatureAdapter
import kotlinx.coroutines.launch

class FaqFragment : Fragment(R.layout.fragment_faq) {

    /**
     * The backing field is nulled in onDestroyView so the fragment stops holding a destroyed view;
     * reading binding outside that window throws a NullPointerException from the !! operator.
     */
    private var _binding: FragmentFaqBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment manager adds the returned root to the container itself, so inflation must
        // not attach it here.
        _binding = FragmentFaqBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()

        // The lists are built and attached inside a coroutine in the fragment's lifecycleScope.
        // The RecyclerViews therefore stay empty until the reference number lookup has returned,
        // and the work is cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            val apiParam = ApiParamUtil()
            // A null lookup result falls back to an error text from resources, so the member id
            // label always has a string to format into.
            val referenceNumber =  apiParam.getReferenceNumber(requireContext()) ?: getString(R.string.get_reference_number_error_text)

            // Each OtherFeature pairs a label with a click action. The first five waon entries
            // open their own URL resource. The sixth formats the reference number into its label
            // and has an empty action.
            val waonFeatures = listOf(
                OtherFeature(resources.getString(R.string.faq_waon_register)) {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.faq_waon_register_url)
                    )
                },

                OtherFeature(resources.getString(R.string.faq_waon_issue)) {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.faq_waon_issue_url)
                    )
                },

                OtherFeature(resources.getString(R.string.faq_waon_coupon)) {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.faq_waon_coupon_url)
                    )
                },

                OtherFeature(resources.getString(R.string.faq_waon_point)) {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.faq_waon_point_url)
                    )
                },

                OtherFeature(resources.getString(R.string.faq_waon_other)) {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.faq_waon_other_url)
                    )
                },

                OtherFeature(resources.getString(R.string.faq_waon_member_id, referenceNumber)) {
                    // 何もしない
                }
            )
            // The click lambdas call requireActivity when tapped, not when built, so the fragment
            // must still be attached at tap time.
            val waonAdapter = OtherFeatureAdapter(waonFeatures, requireActivity())

            // All six t entries open their own URL resource; none has an empty action.
            val tFeatures = listOf(
                OtherFeature(resources.getString(R.string.faq_t_unable_yahoo_login)) {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.faq_unable_yahoo_login_url)
                    )
                },

                OtherFeature(resources.getString(R.string.faq_t_unable_tel_login)) {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.faq_unable_tel_login_url)
                    )
                },

                OtherFeature(resources.getString(R.string.faq_t_not_exist_t_card)) {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.faq_not_exist_t_card_url)
                    )
                },

                OtherFeature(resources.getString(R.string.faq_t_unreadable_mobile_t_card)) {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.faq_unreadable_mobile_t_card_url)
                    )
                },

                OtherFeature(resources.getString(R.string.faq_t_unable_display_mobile_t_card)) {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.faq_unable_display_mobile_t_card_url)
                    )
                },

                OtherFeature(resources.getString(R.string.faq_t_other_t_point)) {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.faq_other_t_point_url)
                    )
                },
            )
            val tAdapter = OtherFeatureAdapter(tFeatures, requireActivity())

            // This list holds a single campaign entry.
            val otherFeatures = listOf(
                OtherFeature(resources.getString(R.string.faq_other_campaign)) {
                    WebContentsUtil().transCustomTabs(
                        requireActivity(),
                        getString(R.string.faq_campaign_url)
                    )
                },
            )
            val otherAdapter = OtherFeatureAdapter(otherFeatures, requireActivity())

            // waon
            binding.faqWaonRecycler.apply {
                adapter = waonAdapter
                // Each RecyclerView gets its own LinearLayoutManager, because one layout manager
                // cannot be attached to two RecyclerViews.
                layoutManager = LinearLayoutManager(requireContext())
            }

            // t
            binding.faqTRecycler.apply {
                adapter = tAdapter
                layoutManager = LinearLayoutManager(requireContext())
            }

            // other
            binding.faqOtherRecycler.apply {
                adapter = otherAdapter
                layoutManager = LinearLayoutManager(requireContext())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference releases the view hierarchy while the fragment instance itself
        // may outlive its view.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow arrives as android.R.id.home. It finishes the whole host
        // activity, and the method still returns the superclass result.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The host is cast to AppCompatActivity so the toolbar can become its support action bar. This
     * holds under FaqActivity, but any other host type throws ClassCastException.
     */
    private fun setupToolbar() {
        binding.toolbar.apply {
            title = getString(R.string.faq_title)
            (activity as AppCompatActivity).setSupportActionBar(this)
            (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
            // The home-as-up calls above are what give the toolbar its navigation icon, so tinting
            // has to follow them; ?. skips the tint if no icon was set.
            navigationIcon?.setTint(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.black
                )
            )
        }
        // Without this flag the fragment is not offered onOptionsItemSelected, and the up arrow
        // would not close the activity.
        setHasOptionsMenu(true)
    }

    companion object {
        @JvmStatic
        fun newInstance(): FaqFragment =
            FaqFragment()
    }
}
