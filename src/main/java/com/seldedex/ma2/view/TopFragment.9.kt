package com.seldedex.ma2.view

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.app.MAApplication
import com.seldedex.ma2.banner.NautilusBannerViewActionListener
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.manager.WaonPointClientManager
import com.seldedex.ma2.custom.manager.WaonPointManager
import java.util.ArrayList
import jp.co.bradavio.AIBeaconSDK.AIBeaconListener
import jp.co.bradavio.AIBeaconSDK.AIContactInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TopFragment : Fragment(), NautilusBannerViewActionListener, TopFragmentListener,
    AIBeaconListener {

    companion object {
        @JvmStatic
        fun newInstance() = TopFragment()
    }

    private lateinit var sharedManager: WelciaSharedManager
    private lateinit var waonPointClientManager: WaonPointClientManager

    private fun transWaonCard() {
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.TapToDisplayWAONPointCard())
        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.ShowWAONPointBarcodeDisplay())

        // With no client, no card is shown, though the two events above have already been sent.
        waonPointClientManager.waonPointClient?.let {
            WaonPointManager().showPointCard(
                waonPointClient = it,
                dsEnabled = (activity?.application as MAApplication).isDisplaySeniorPassport,
                object : WaonPointManager.WaonLinkedCallback {
                    override fun linked() {
                        NautilusAnalytics.sendEvent(WelciaAnalyticsEvent.ShowWAONPointBarcodeDisplay())
                    }

                    override fun notLinked() {
                        // Posted to the main looper so the view changes and adjustUI run on the
                        // main thread, whatever thread notLinked is called on.
                        Handler(Looper.getMainLooper()).post {
                            setUpWaonUI(false)
                            sharedManager.setWaonLinkStatus(false)
                            adjustUI()
                        }

                    }

                }
            )
        }

    }

    private fun closeNewCampaignBalloonButtonTapped() {
        // Both layouts are hidden, so the balloon closes whichever one is showing.
        binding.topNewCampaignLayoutHorizontal.visibility = View.GONE
        binding.topNewCampaignLayoutVertical.visibility = View.GONE
    }

    private fun setUpWaonCouponBadge() {
    }


    override fun didRangeAiBeacons(contactInfoList: ArrayList<AIContactInfo>) {

    }

    /**
     * Scoped to the view lifecycle, so the block restarts at each STARTED, is cancelled when the
     * view drops below it, and ends when the view is destroyed.
     */
    private fun observeViewModel(): Job = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
        }
    }
}
