/*
 * Maps log levels to android.util.Log priorities and decides whether a message at one level passes
 * a configured minimum.
 */
package com.seldedex.ma2.tools.logging

/**
 * ログ出力レベル. 並び順が詳細度を表し、None は何も出力しない.
 */
enum class LogLevel(internal val priority: Int) {
    Debug(android.util.Log.DEBUG),
    Info(android.util.Log.INFO),
    Warn(android.util.Log.WARN),
    Error(android.util.Log.ERROR),
    None(Int.MAX_VALUE);

    /**
     * このレベルのログを、現在の出力レベル [current] で出力してよいか.
     */
    fun canLogging(current: LogLevel): Boolean = current != None && priority >= current.priority
}
