/*
 * An Activity that is the root of its task has nothing beneath it.
 */
package com.seldedex.ma2.view.ktx

import android.app.Activity

object ActivityUtils {
    /** この画面の下に戻れる画面があるか. */
    fun canGoBack(activity: Activity): Boolean = !activity.isTaskRoot
}
