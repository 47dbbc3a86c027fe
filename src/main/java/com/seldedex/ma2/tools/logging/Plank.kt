/*
 * Routes all module logging through one level check and android.util.Log.println. Every public
 * method ends in log, which drops messages below logLevel and prints null messages as the text
 * "null". The dd and de forms add a Class#method prefix taken from the stack.
 */
package com.seldedex.ma2.tools.logging

import android.util.Log

/**
 * モジュール共通のロガー. [logLevel] 未満のログは出力しない.
 * dd/de は呼び出し元のクラス名とメソッド名を付けて出力する.
 */
object Plank {

    private const val DEFAULT_TAG = "Nautilus"

    var logLevel: LogLevel = LogLevel.Debug

    fun d(message: String?) = log(LogLevel.Debug, DEFAULT_TAG, message)

    fun d(tag: String, message: String?) = log(LogLevel.Debug, tag, message)

    fun w(message: String?) = log(LogLevel.Warn, DEFAULT_TAG, message)

    fun e(message: String?) = log(LogLevel.Error, DEFAULT_TAG, message)

    fun e(throwable: Throwable?) = log(LogLevel.Error, DEFAULT_TAG, Log.getStackTraceString(throwable))

    fun dd(message: String?) = log(LogLevel.Debug, DEFAULT_TAG, "${caller()} $message")

    fun de(message: String?) = log(LogLevel.Error, DEFAULT_TAG, "${caller()} $message")

    fun de(throwable: Throwable?) = log(LogLevel.Error, DEFAULT_TAG, "${caller()} ${Log.getStackTraceString(throwable)}")

    private fun log(level: LogLevel, tag: String, message: String?) {
        if (level.canLogging(logLevel)) {
            // level.priority is the android.util.Log priority, so the message lands at the
            // matching logcat level.
            Log.println(level.priority, tag, message ?: "null")
        }
    }

    /**
     * Uses the first stack frame outside Plank's own class, with the package stripped, and returns
     * an empty string if there is none.
     */
    private fun caller(): String =
        Throwable().stackTrace.firstOrNull { it.className != Plank::class.java.name }
            ?.let { "${it.className.substringAfterLast('.')}#${it.methodName}" } ?: ""
}
