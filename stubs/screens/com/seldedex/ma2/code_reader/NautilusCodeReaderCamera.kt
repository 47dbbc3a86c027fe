package com.seldedex.ma2.code_reader

import android.os.Handler
import android.os.Looper

/**
 * Stand-in for the device camera and its code detector (screens part, issue 10): no camera runs
 * under Robolectric. A code is "held in front of the camera" with [show] (or an unreadable one with
 * [showUnreadable]); while a reader is open ([start]) each shown code is decoded in turn and handed
 * to it on the main thread, and codes shown while no reader is open wait for the next one.
 */
object NautilusCodeReaderCamera {
    interface Listener {
        fun onCodeDetected(codeText: String)
        fun onDetectionError(e: Exception)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private val shown = ArrayDeque<Result<String>>()
    private var listener: Listener? = null

    fun show(codeText: String) {
        shown.addLast(Result.success(codeText))
        mainHandler.post { deliver() }
    }

    fun showUnreadable(cause: Exception) {
        shown.addLast(Result.failure(cause))
        mainHandler.post { deliver() }
    }

    fun start(format: NautilusCodeFormat, listener: Listener) {
        this.listener = listener
        mainHandler.post { deliver() }
    }

    fun stop(listener: Listener) {
        if (this.listener === listener) this.listener = null
    }

    private fun deliver() {
        while (true) {
            val current = listener ?: return
            val frame = shown.removeFirstOrNull() ?: return
            frame.fold({ current.onCodeDetected(it) }, { current.onDetectionError(it as? Exception ?: Exception(it)) })
        }
    }
}
