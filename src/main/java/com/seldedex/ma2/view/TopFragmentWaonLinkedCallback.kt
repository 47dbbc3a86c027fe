/*
 * Forwards a link result from WaonPointManager to the top screen. Each callback posts to the main
 * thread, redraws the link UI, then saves the status in sharedManager.
 */
package com.seldedex.ma2.view

import android.os.Handler
import android.os.Looper
import com.seldedex.ma2.custom.manager.WaonPointManager

class TopFragmentWaonLinkedCallback(private val fragment: TopFragment):
    WaonPointManager.WaonLinkedCallback {
    override fun linked() {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            fragment.setUpWaonUI(true)
            fragment.sharedManager.waonLinkStatus = true
        }
    }

    override fun notLinked() {
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            fragment.setUpWaonUI(false)
            fragment.sharedManager.waonLinkStatus = false
        }
    }
}
