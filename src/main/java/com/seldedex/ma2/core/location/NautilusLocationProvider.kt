/*
 * The implementing screen handles requestUpdateUserLocation and reports the location, or a failure
 * with an optional cause, through Callback.
 */
package com.seldedex.ma2.core.location

import android.location.Location

/** 現在地を取得できる画面が実装する. */
interface NautilusLocationProvider {
    interface Callback {
        fun onSuccessUpdateLocation(location: Location)

        fun onFailureUpdateLocation(cause: Exception? = null)
    }

    fun requestUpdateUserLocation(callback: Callback)
}
