/*
 * Holds a single process-wide router that maps each stamp rally screen type to an Activity class
 * and builds Intents from that map. Screens ask it for an Intent and get null for a type that no
 * one registered.
 */
package com.seldedex.ma2.stamp_rally_ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/** スタンプラリー画面群の入口. 各画面のActivityはアプリが [getRouter] に登録する. */
object NautilusStampRallyUI {
    /**
     * Created once with the object, so every caller of getRouter shares the same registrations.
     */
    private val router = NautilusStampRallyRouter()

    fun getRouter(): NautilusStampRallyRouter = router
}

class NautilusStampRallyRouter internal constructor() {
    /**
     * Filled only by register and read only by createIntent.
     */
    private val screens = mutableMapOf<NautilusStampRallyScreenType, Class<out Activity>>()

    /**
     * Registering the same type again replaces the earlier class.
     */
    fun register(screenType: NautilusStampRallyScreenType, activityClass: Class<out Activity>) {
        screens[screenType] = activityClass
    }

    /** 登録された画面を開くIntent. 登録が無ければnull. */
    fun createIntent(context: Context, screenType: NautilusStampRallyScreenType, extras: Bundle? = null): Intent? =
        screens[screenType]?.let { Intent(context, it).apply { extras?.let { bundle -> putExtras(bundle) } } }
}
