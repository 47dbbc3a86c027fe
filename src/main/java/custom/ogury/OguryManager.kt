/*
 * Starts the ad SDK and loads thumbnail ads, showing each ad as soon as it finishes loading. Every
 * listener callback becomes a debug log line, written only when the Plank level allows Debug, and
 * one analytics event. A single shared manager comes from getInstance. initialize starts the SDK
 * from a Context, and load builds, listens to and loads an ad for a given Activity.
 */
package custom.ogury

import android.app.Activity
import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.tools.logging.LogLevel
import com.seldedex.ma2.tools.logging.Plank
import com.ogury.core.OguryError
import com.ogury.core.internal.OguryIntegrationLogger
import com.ogury.ed.OguryThumbnailAd
import com.ogury.ed.OguryThumbnailAdListener
import com.ogury.sdk.Ogury
import com.ogury.sdk.OguryConfiguration
import timber.log.Timber

class OguryManager {
    /**
     * Null until the first load; each load overwrites it with a new ad.
     */
    private var customOguryAd: OguryThumbnailAd? = null

    fun initialize(context: Context) {
        val oguryConfiguration = OguryConfiguration.Builder(context, context.getString(R.string.ogury_asset_key))
            .build()
        Ogury.start(oguryConfiguration)
        OguryIntegrationLogger.setLevel(0)
    }

    fun load(activity: Activity) {
        customOguryAd = OguryThumbnailAd(activity, activity.getString(R.string.ogury_ad_unit_id))
        customOguryAd?.setWhiteListPackages("com.seldedex.ma2")

        customOguryAd?.setListener(object: OguryThumbnailAdListener {
            override fun onAdLoaded() {
                // Shows the ad on the Activity captured from load as soon as it loads, so callers
                // never call show themselves.
                customOguryAd?.show(activity)
                if (LogLevel.Debug.canLogging(Plank.logLevel)) {
                    Timber.d("Ogury onAdLoaded")
                }
                NautilusAnalytics.sendEvent(OguryAnalyticsEvent.DidLoad())
            }

            override fun onAdDisplayed() {
                if (LogLevel.Debug.canLogging(Plank.logLevel)) {
                    Timber.d("Ogury onAdDisplayed")
                }
                NautilusAnalytics.sendEvent(OguryAnalyticsEvent.DidDisplay())
            }

            override fun onAdClicked() {
                if (LogLevel.Debug.canLogging(Plank.logLevel)) {
                    Timber.d("Ogury onAdClicked")
                }
                NautilusAnalytics.sendEvent(OguryAnalyticsEvent.DidClick())
            }

            override fun onAdClosed() {
                if (LogLevel.Debug.canLogging(Plank.logLevel)) {
                    Timber.d("Ogury onAdClosed")
                }
                NautilusAnalytics.sendEvent(OguryAnalyticsEvent.DidClose())
            }

            override fun onAdError(p0: OguryError?) {
                // p0 may be null; the safe call then puts the text null into the message.
                val message = "Ogury onAdError: {${p0?.localizedMessage}"
                if (LogLevel.Debug.canLogging(Plank.logLevel)) {
                    Timber.d(message)
                }
                // Every failure sends the same DidFail event; the error text only reaches the
                // debug log.
                NautilusAnalytics.sendEvent(OguryAnalyticsEvent.DidFail())
            }
        })

        // Loading starts only after the listener is attached; the outcome arrives through
        // onAdLoaded or onAdError.
        customOguryAd?.load()
    }

    companion object {
        private var instance: OguryManager? = null

        fun getInstance(): OguryManager {
            // Returns an existing instance without locking; when it is null, it locks on the
            // companion and checks again before creating one.
            return instance ?: synchronized(this) {
                instance ?: OguryManager().also {
                    instance = it
                }
            }
        }
    }
}
