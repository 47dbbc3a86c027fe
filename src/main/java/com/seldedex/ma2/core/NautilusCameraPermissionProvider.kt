/*
 * The implementing screen handles requestCameraPermission and reports grant, or denial with a
 * close-screen flag, through Callback.
 */
package com.seldedex.ma2.core

/** カメラ権限を要求する画面が実装する. */
interface NautilusCameraPermissionProvider {
    interface Callback {
        fun onGrantCameraPermission()

        fun onDeniedCameraPermission(shouldCloseScreen: Boolean)
    }

    fun requestCameraPermission(callback: Callback)
}
