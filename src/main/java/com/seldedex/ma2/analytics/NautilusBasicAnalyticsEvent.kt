/*
 * Events defined by the platform layer: plain subclasses carry only the base properties, and
 * WithProperties subclasses add their own extra map after them. Each name is the fixed string
 * passed to the constructor, or the page's own name for WebViewEvent.
 */
package com.seldedex.ma2.analytics

/**
 * 基盤が定義する分析イベント.
 */
sealed class NautilusBasicAnalyticsEvent(private val name: String) : NautilusAnalyticsEvent() {

    override fun getEventName(): String = name

    /** 起動のきっかけ. */
    enum class StartupTrigger(val value: String) {
        PUSH_NOTIFICATION("push_notification"),
        URL_SCHEME("url_scheme"),
        OTHER("other")
    }

    /** 起動時の状態. */
    enum class StartupState(val value: String) {
        INITIAL_LAUNCH("initial_launch"),
        UPGRADED_LAUNCH("upgraded_launch"),
        USUALLY_LAUNCH("usually_launch")
    }

    /**
     * 追加のプロパティ [extra] を基本のプロパティの後に加えるイベント.
     */
    abstract class WithProperties(name: String) : NautilusBasicAnalyticsEvent(name) {
        /**
         * Values that are null are skipped when building.
         */
        protected abstract val extra: Map<String, Any?>

        override fun buildEventProperties(
            previousEvent: PreviousEvent?,
            latitude: Latitude?,
            longitude: Longitude?,
            sessionId: SessionId?,
            eventDateTime: EventDateTime?,
            segmentId: SegmentId?
        ) {
            super.buildEventProperties(previousEvent, latitude, longitude, sessionId, eventDateTime, segmentId)
            // Extra keys are put after the base keys, so an extra key such as "session_id" would
            // overwrite the base value.
            extra.forEach { (key, value) -> if (value != null) _eventProperties[key] = value }
        }
    }

    class MoveAppForeground(
        launchTrigger: StartupTrigger,
        pushMessageId: String?,
        pushTitle: String?,
        pushCommand: String?,
        externalUrl: String?,
        startupState: StartupState,
        isStartApp: Boolean
    ) : WithProperties("move app foreground") {
        /**
         * Fixed at construction; for example, a null pushMessageId leaves "push_message_id" out of
         * the sent properties.
         */
        override val extra: Map<String, Any?> = mapOf(
            "launch_trigger" to launchTrigger.value,
            "push_message_id" to pushMessageId,
            "push_title" to pushTitle,
            "push_command" to pushCommand,
            "external_url" to externalUrl,
            "startup_state" to startupState.value,
            "is_start_app" to isStartApp
        )
    }

    class MoveAppBackground : NautilusBasicAnalyticsEvent("move app background")

    class ShowTopPage : NautilusBasicAnalyticsEvent("show top page")

    class ShowTermsOfUse : NautilusBasicAnalyticsEvent("show terms of use")

    class TapTermsOfUseOK : NautilusBasicAnalyticsEvent("tap terms of use ok")

    class ShowSurvey : NautilusBasicAnalyticsEvent("show survey")

    class TapSurveyCancel : NautilusBasicAnalyticsEvent("tap survey cancel")

    class TapSurveyAnswer(answers: Map<String, Any?>) : WithProperties("tap survey answer") {
        override val extra: Map<String, Any?> = answers
    }

    /** 画面内のWebページが送るイベント. 名前はページが決める. */
    class WebViewEvent(eventName: String, eventProperties: Map<String, Any?>?) : WithProperties(eventName) {
        /**
         * Null properties become an empty map, so the event carries only the base keys; the name
         * is used as given.
         */
        override val extra: Map<String, Any?> = eventProperties.orEmpty()
    }
}
