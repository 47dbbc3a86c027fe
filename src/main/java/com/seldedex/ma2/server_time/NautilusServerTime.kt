/*
 * Estimates server time by storing the difference between the server clock and the device clock,
 * and adding it to the device clock on each read.
 */
package com.seldedex.ma2.server_time

import com.seldedex.ma2.core.datetime.DatetimeUtil
import java.time.Instant
import java.time.ZoneId

/** サーバー時刻（ISO 8601）. */
class NautilusServerDateTime(val dateTimeString: String)

/**
 * プラットフォームの応答の Date ヘッダーから端末時計とのずれを覚え、サーバー時刻を返す.
 */
object NautilusServerTime {

    /**
     * Volatile so that a value written by update on one thread is seen by now on any other.
     */
    @Volatile
    private var offsetMillis: Long? = null

    /** サーバーの時刻 [serverMillis] を受け取ったときに呼ぶ. */
    internal fun update(serverMillis: Long) {
        // Example: a server time of 10,500 ms received when the device reads 10,000 gives 500; a
        // later now at device time 12,000 reports 12,500.
        offsetMillis = serverMillis - System.currentTimeMillis()
    }

    /** サーバー時刻. まだ一度も応答を受けていなければ null. */
    fun now(): NautilusServerDateTime? = offsetMillis?.let {
        val instant = Instant.ofEpochMilli(System.currentTimeMillis() + it)
        NautilusServerDateTime(DatetimeUtil.changeIsoZone(instant, ZoneId.systemDefault()))
    }
}
