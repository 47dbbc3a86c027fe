// Stand-in for the thumbnail ad SDK com.ogury (not served), with only the members that
// custom/ogury/OguryManager calls. No ad service is asked: once the SDK is started with an asset
// key, a thumbnail ad with an ad unit id loads a plain placeholder, which show() puts in a corner of
// the activity's content with a close button; without either, load() fails with an OguryError.
// Results reach the listener through the main thread's queue, as an answer from the network would.
package com.ogury.sdk

import android.content.Context

class OguryConfiguration private constructor(val context: Context, val assetKey: String) {
    class Builder(private val context: Context, private val assetKey: String) {
        fun build() = OguryConfiguration(context, assetKey)
    }
}

object Ogury {
    var configuration: OguryConfiguration? = null
        private set

    @JvmStatic
    fun start(configuration: OguryConfiguration) {
        this.configuration = configuration
    }
}
