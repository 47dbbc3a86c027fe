/*
 * Lets the Application restart the app from a given activity.
 */
package com.seldedex.ma2.core

import android.app.Activity

/**
 * Applicationが実装する. 初期化が済んでいない画面が開かれたとき、その画面からアプリを起動し直させる.
 */
interface NautilusApplicationInterface {
    fun onActivityForceRestart(activity: Activity)
}
