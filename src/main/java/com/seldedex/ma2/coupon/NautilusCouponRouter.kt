/*
 * Maps screen types to the app's Activity classes and exposes them to path-based navigation.
 * register stores the class and, for COUPON_DETAIL or COUPON_LIST, registers handlers with
 * NautilusNavigation. Those handlers look the class up in screens only when an Intent is
 * requested, so they use the latest registration. Until register is called, createIntent gives
 * null.
 */
package com.seldedex.ma2.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.coupon.view.CouponDetailNavParams
import com.seldedex.ma2.navigation.CoreAppNavigation

/** アプリが [NautilusCoupon.router] に画面を登録する種類. */
enum class NautilusCouponScreenType {
    COUPON_DETAIL,
    COUPON_LIST
}

class NautilusCouponRouter internal constructor() {
    private val screens = mutableMapOf<NautilusCouponScreenType, Class<out Activity>>()

    /**
     * 画面を登録する. COUPON_DETAIL を登録すると、各クーポン詳細のパス（[CoreAppNavigation]）がその画面で開く.
     * COUPON_LIST を登録すると、クーポン一覧のパス（[CoreAppNavigation.COUPON_LIST]）がその画面で開く.
     */
    fun register(screenType: NautilusCouponScreenType, activityClass: Class<out Activity>) {
        // Registering a type again replaces its class in screens.
        screens[screenType] = activityClass
        if (screenType == NautilusCouponScreenType.COUPON_DETAIL) {
            // Each coupon type has its own detail path, and DetailRoute keeps the type so the
            // Intent carries it.
            mapOf(
                CoreAppNavigation.COUPON_DETAIL to CouponType.COMMON,
                CoreAppNavigation.PERSONALIZED_COUPON_DETAIL to CouponType.PRIVATE,
                CoreAppNavigation.SHOP_COUPON_DETAIL to CouponType.FAVORITE_SHOP,
                CoreAppNavigation.PRIZE_COUPON_DETAIL to CouponType.PRIZE
            ).forEach { (path, type) -> NautilusNavigation.register(path.path, DetailRoute(type)) }
        }
        if (screenType == NautilusCouponScreenType.COUPON_LIST) {
            NautilusNavigation.register(CoreAppNavigation.COUPON_LIST.path, ListRoute())
        }
    }

    /** 登録された画面を開くIntent. 登録が無ければnull. */
    fun createIntent(context: Context, screenType: NautilusCouponScreenType, extras: Bundle?): Intent? =
        screens[screenType]?.let { Intent(context, it).apply { extras?.let { bundle -> putExtras(bundle) } } }

    private inner class ListRoute : NautilusNavigation.Handler {
        /**
         * Path parameters are ignored, and the list screen opens without extras.
         */
        override fun createIntent(context: Context, parameters: Map<String, String>): Intent? =
            createIntent(context, NautilusCouponScreenType.COUPON_LIST, null)

        /**
         * These routes only open Activities, so they offer no Fragment and add no graph
         * destination.
         */
        override fun createFragment(parameters: Map<String, String>): Fragment? = null

        override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
    }

    private inner class DetailRoute(private val couponType: CouponType) : NautilusNavigation.Handler {
        override fun createIntent(context: Context, parameters: Map<String, String>): Intent? =
            parameters["coupon_id"]?.toIntOrNull()?.let {
                createIntent(context, NautilusCouponScreenType.COUPON_DETAIL, CouponDetailNavParams.createBundle(it, couponType))
            }

        override fun createFragment(parameters: Map<String, String>): Fragment? = null

        override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
    }
}
