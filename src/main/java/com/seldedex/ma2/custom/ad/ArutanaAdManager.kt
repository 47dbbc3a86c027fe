/*
 * Creates and drives one banner, one interstitial and one movie ad from the Arutana SDK for an
 * activity, all built in init with location ids from resources. Interstitial and video ads are
 * only preloaded on request and then shown from their own receive callbacks, so display happens
 * asynchronously. A lifecycle observer registered in init starts and stops the banners, resumes
 * and pauses the interstitial, drops the pending close callback on stop, and unregisters itself on
 * destroy. Callers attach banners with showBanner and hand showInterstitial a callback that runs
 * once the ad closes or fails to load.
 */
package com.seldedex.ma2.custom.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.seldedex.ma2.R
import com.seldedex.ma2.tools.logging.Plank
import io.norsavex.arutana.Arutana
import io.norsavex.arutana.ArutanaErrorCode
import io.norsavex.arutana.ArutanaListener
import io.norsavex.arutana.interstitial.ArutanaInterstitial
import io.norsavex.arutana.interstitial.ArutanaInterstitialListener
import io.norsavex.arutana.video.ArutanaMovieAd
import io.norsavex.arutana.video.ArutanaMovieListener

class ArutanaAdManager(
    activity: Activity,
    lifecycle: Lifecycle
) {
    /**
     * One slot per banner; initBanner fills slot i from the i-th resource id, and a slot with no
     * id stays null.
     */
    val bannerList = arrayOfNulls<Arutana>(ARUTANA_AD_BANNERS)
    private val arutanaLifecycle: Lifecycle = lifecycle
    /**
     * Assigned in init from the init functions and not reassigned afterwards.
     */
    private var interstitial: ArutanaInterstitial?
    private var video: ArutanaMovieAd?

    private var onCloseInterstitial: (() -> Unit)? = null

    private val lifecycleObserver = ArutanaLifecycleObserver()

    init {
        arutanaLifecycle.addObserver(lifecycleObserver)

        initBanner(activity)
        interstitial = initInterstitial(activity)
        video = initVideo(activity)
    }

    /**
     * index must lie in 0 until ARUTANA_AD_BANNERS, here only 0. The ad is detached from its
     * previous parent first because a View with a parent cannot be added to another ViewGroup.
     */
    fun showBanner(container: ViewGroup, index: Int) {
        bannerList[index]?.let { ad ->
            (ad.parent as? ViewGroup)?.removeView(ad)

            container.addView(ad)
        }
    }

    /**
     * The interstitial is shown by arutanaInterstitialReceiveAd after preload completes; if there
     * is no interstitial the callback runs at once, so the caller always continues.
     */
    fun showInterstitial(onCloseInterstitial: () -> Unit) {
        this.onCloseInterstitial = onCloseInterstitial
        interstitial?.also {
            it.preload()
        } ?: run {
            onCloseInterstitial()
        }
    }

    /**
     * Preload only; arutanaMovieReceiveAd shows the ad, and no completion callback is offered.
     */
    fun showVideo() {
        video?.also {
            it.preload()
        }
    }

    /**
     * Null banner slots are skipped.
     */
    fun setUserId(userId: String) {
        bannerList.forEach { it?.setUserId(userId) }
        interstitial?.setUserId(userId)
        video?.setUserId(userId)
    }

    private fun initBanner(context: Context) {
        // Each listener captures its index i so its callbacks touch only the matching slot.
        listOf(
            R.string.arutana_ad_banner_id_1
        ).forEachIndexed { i, id ->
            bannerList[i] = Arutana(context).apply {
                setLocationId(context.getString(id))
                setAdFrameSize(Arutana.AdFrameSize.SP)
                setEnableTestMode(false)

                setAdListener(object : ArutanaListener {
                    override fun onReceiveAd() {
                        Plank.d("ArutanaAdManager:banner onReceiveAd")
                        bannerList[i]?.visibility = View.VISIBLE
                    }

                    // Hides the banner's parent container through a posted runnable; onReceiveAd
                    // only sets the banner itself visible.
                    override fun onFailedToReceiveAd(code: ArutanaErrorCode) {
                        Plank.d("ArutanaAdManager:banner onFailedToReceiveAd code = $code")
                        (bannerList[i]?.parent as? ViewGroup)?.also { viewGroup ->
                            viewGroup.post { viewGroup.visibility = View.GONE }
                        }
                    }

                    override fun onClickAd() {
                        Plank.d("ArutanaAdManager:banner onClickAd")
                    }
                })
            }
        }
    }

    private fun initInterstitial(activity: Activity): ArutanaInterstitial {
        val ad = ArutanaInterstitial(activity)
        ad.setLocationId(activity.getString(R.string.arutana_ad_interstitial_id))
        ad.setEnableTestMode(false)

        ad.setAdListener(object : ArutanaInterstitialListener {
            override fun arutanaInterstitialReceiveAd(ad: ArutanaInterstitial?) {
                Plank.d("ArutanaAdManager:Interstitial arutanaInterstitialReceiveAd")
                // Showing on receipt makes preload in showInterstitial lead straight to display.
                ad?.show()
            }

            override fun arutanaInterstitialShowAd(ad: ArutanaInterstitial?) {
                Plank.d("ArutanaAdManager:Interstitial arutanaInterstitialShowAd")
            }

            override fun arutanaInterstitialDidTapAd(ad: ArutanaInterstitial?) {
                Plank.d("ArutanaAdManager:Interstitial arutanaInterstitialDidTapAd")
            }

            override fun arutanaInterstitialClose(ad: ArutanaInterstitial?) {
                Plank.d("ArutanaAdManager:Interstitial arutanaInterstitialClose")
                onCloseInterstitial?.invoke()
            }

            override fun arutanaInterstitialFailedToReceiveAd(
                ad: ArutanaInterstitial?,
                code: ArutanaErrorCode
            ) {
                Plank.d("ArutanaAdManager:Interstitial onFailedToReceiveAd code = $code")
                // Failure also runs the callback, so a caller waiting for the close still
                // proceeds.
                onCloseInterstitial?.invoke()
            }

        })

        return ad
    }

    private fun initVideo(activity: Activity): ArutanaMovieAd {
        val ad = ArutanaMovieAd(activity)

        ad.setLocationId(activity.getString(R.string.arutana_ad_video_id))
        ad.setBottomMargin(activity.resources.getInteger(R.integer.arutana_ad_video_bottom_margin))
        ad.setEnableTestMode(false)

        ad.setAdListener(object : ArutanaMovieListener {
            override fun arutanaMovieReceiveAd() {
                Plank.d("ArutanaAdManager:Video arutanaMovieReceiveAd")
                // Reads the video field, which init assigns from initVideo's return value.
                video?.show()
            }

            override fun arutanaMovieShowAd() {
                Plank.d("ArutanaAdManager:Video arutanaMovieShowAd")
            }

            override fun arutanaMovieDidTapAd() {
                Plank.d("ArutanaAdManager:Video arutanaMovieDidTapAd")
            }

            override fun arutanaMovieClose() {
                Plank.d("ArutanaAdManager:Video arutanaMovieClose")
            }

            override fun arutanaMovieStartFull() {
                Plank.d("ArutanaAdManager:Video arutanaMovieStartFull")
            }

            override fun arutanaMovieEndFull() {
                Plank.d("ArutanaAdManager:Video arutanaMovieEndFull")
            }

            override fun arutanaMovieFailedToReceiveAd(code: ArutanaErrorCode) {
                Plank.d("ArutanaAdManager:Video arutanaMovieFailedToReceiveAd code = $code")
            }

        })

        return ad
    }

    /**
     * Inner so the callbacks can reach the outer ads and onCloseInterstitial.
     */
    inner class ArutanaLifecycleObserver : DefaultLifecycleObserver {

        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            Plank.d("ArutanaAdManager:onCreate")
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            Plank.d("ArutanaAdManager:onStart")
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            Plank.d("ArutanaAdManager:onResume")
            // Banners run only between resume and pause.
            bannerList.forEach { it?.start() }
            interstitial?.onResume()
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            Plank.d("ArutanaAdManager:onPause")
            bannerList.forEach { it?.stop() }
            interstitial?.onPause()
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            Plank.d("ArutanaAdManager:onStop")
            // Cleared before dismiss, so a close reported after stop finds no callback to run.
            onCloseInterstitial = null
            interstitial?.dismiss()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            Plank.d("ArutanaAdManager:onDestroy")
            // Removes itself so the Lifecycle keeps no reference to this manager afterwards.
            arutanaLifecycle.removeObserver(lifecycleObserver)
        }
    }

    companion object {
        /**
         * Size of bannerList; initBanner's id list should have this many entries for every slot to
         * be filled.
         */
        private const val ARUTANA_AD_BANNERS = 1
    }
}
