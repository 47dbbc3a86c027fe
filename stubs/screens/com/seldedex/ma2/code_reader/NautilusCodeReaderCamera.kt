package com.seldedex.ma2.code_reader

import android.os.Handler
import android.os.Looper

/**
 * Stand-in for the device camera and its code detector (screens part): no camera runs
 * under Robolectric. A code is "held in front of the camera" with [show], replacing whatever was
 * there; while a reader is reading ([start]) the code in
 * front is decoded once and handed to it on the main thread. A code shown while no reader reads
 * stays in front until one starts.
 */
object NautilusCodeReaderCamera {
    interface Listener {
        fun onCodeDetected(codeText: String)
        fun onDetectionError(e: Exception)
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    private var inFront: Result<String>? = null
    private var listener: Listener? = null

    fun show(codeText: String) {
        inFront = Result.success(codeText)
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
        val current = listener ?: return
        val frame = inFront ?: return
        inFront = null
        frame.fold({ current.onCodeDetected(it) }, { current.onDetectionError(it as? Exception ?: Exception(it)) })
    }
}
