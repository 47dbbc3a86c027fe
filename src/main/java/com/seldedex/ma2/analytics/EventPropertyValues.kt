/*
 * Value wrappers that NautilusAnalyticsEvent.buildEventProperties turns into one property key each
 * when not null.
 */
package com.seldedex.ma2.analytics

/** 直前に送ったイベント. */
data class PreviousEvent(val eventName: String)

data class Latitude(val value: Double)

data class Longitude(val value: Double)

/** アプリが前面にある間を一つとするセッションのID. */
data class SessionId(val value: String)

/** イベントの発生日時（ISO 8601）. */
data class EventDateTime(val value: String)

/** 会員の属するセグメントのID. */
data class SegmentId(val value: String)
