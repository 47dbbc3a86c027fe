/*
 * Contract NautilusAnalytics calls on every plugin: plugins are deduplicated by name, set up once
 * the application is known, chained through sendEvent, and flushed by sendUserProperty after
 * setUserProperty calls.
 */
package com.seldedex.ma2.analytics.plugin

import com.seldedex.ma2.analytics.NautilusAnalytics

/**
 * 分析イベントの送り先. [sendEvent] は受け取った内容（書き換えてもよい）を返し、次のプラグインに渡される.
 */
interface NautilusAnalyticsPlugin {
    val name: String

    fun setup(analytics: NautilusAnalytics)

    fun sendEvent(payload: NautilusAnalyticsEventPayload): NautilusAnalyticsEventPayload

    fun setUserProperty(propertyName: String, value: Any?)

    fun removeUserProperty(propertyName: String)

    fun sendUserProperty()

    fun setUserId(userId: String)

    fun removeUserId()
}
