/*
 * Turns a WaonPointManager not-linked result into hiding the WAON UI and storing a false link
 * status.
 */
package com.seldedex.ma2.view

import android.os.Handler
import android.os.Looper
import com.seldedex.ma2.custom.manager.WaonPointManager

class FragmentWaonLinkedCallback(private val fragment: TopFragment): WaonPointManager.WaonLinkedCallback {
    override fun notLinked() {
        // Posting to the main looper keeps the UI update on the main thread.
        Handler(Looper.getMainLooper()).post {
            fragment.setUpWaonUI(false)
            fragment.sharedManager.waonLinkStatus = false
        }
    }

    override fun linked() {

    }
}
