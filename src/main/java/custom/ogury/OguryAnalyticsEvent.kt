/*
 * Defines the fixed set of analytics events for thumbnail ads. Each subclass only supplies the
 * event name string that NautilusAnalytics receives when the listener in OguryManager forwards an
 * ad callback.
 */
package custom.ogury

import com.seldedex.ma2.analytics.NautilusAnalyticsEvent

sealed class OguryAnalyticsEvent : NautilusAnalyticsEvent() {
    class DidLoad : OguryAnalyticsEvent() {
        override fun getEventName(): String = "ogury did load"
    }

    class DidDisplay : OguryAnalyticsEvent() {
        override fun getEventName(): String = "ogury did display"
    }

    class DidClick : OguryAnalyticsEvent() {
        override fun getEventName(): String = "ogury did click"
    }

    class DidClose : OguryAnalyticsEvent() {
        override fun getEventName(): String = "ogury did close"
    }

    class DidFail : OguryAnalyticsEvent() {
        override fun getEventName(): String = "ogury did fail ogury thumbnail ad with error"
    }
}
