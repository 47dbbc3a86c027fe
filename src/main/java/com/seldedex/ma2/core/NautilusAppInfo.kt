/*
 * Collects the package name and version used in the User-Agent header.
 */
package com.seldedex.ma2.core

import android.content.Context
import android.os.Build

/**
 * アプリの情報. APIリクエストのUser-Agentに使う.
 */
class NautilusAppInfo(val packageName: String, val appVersion: String) {

    val userAgent: String
        get() = "MA2/$appVersion ($packageName; Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"

    companion object {
        fun create(context: Context): NautilusAppInfo {
            val version = try {
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            } catch (e: Exception) {
                null
            }
            // A failed lookup or a missing versionName gives version "0", so userAgent then starts
            // with "MA2/0".
            return NautilusAppInfo(context.packageName, version ?: "0")
        }
    }
}
