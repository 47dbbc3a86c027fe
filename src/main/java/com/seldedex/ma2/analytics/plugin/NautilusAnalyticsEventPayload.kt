package com.seldedex.ma2.analytics.plugin

/** プラグインに渡すイベントの名前とプロパティ. */
data class NautilusAnalyticsEventPayload(
    val eventName: String,
    val eventProperties: Map<String, Any?>
)
