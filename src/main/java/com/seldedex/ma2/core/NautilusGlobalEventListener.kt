/*
 * Receives initialization success, or failure with its cause.
 */
package com.seldedex.ma2.core

/**
 * [NautilusApp.initialize] の結果を受け取る. どちらもメインスレッドで呼ばれる.
 */
interface NautilusGlobalEventListener {
    fun onNautilusInitialized()

    fun onNautilusInitializeFailed(throwable: Throwable)
}
