/*
 * Hosts the home content area and the bottom tab bar. A tap looks up its Tab, sends that tab's
 * analytics event and routes the tab's path into the content view, while navigate lets other
 * screens switch tabs by path. onResume opens a pending push command or URL scheme and clears the
 * extras, so a later resume skips it. The home fragment is added only on first creation, and a
 * back pop from a page in the content area becomes a switch to the home tab.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.apputil.LaunchedParams
import com.seldedex.ma2.appnavigation.NautilusBottomNavigationViewHost
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.common.WelciaAnalyticsEvent
import com.seldedex.ma2.custom.common.NotificationSwitcher
import com.seldedex.ma2.navigation.CoreAppNavigation
import com.seldedex.ma2.view.TopFragmentListener

/**
 * メイン画面. ホーム画面を [R.id.home_main_content_view] に置き、下部のタブバーで各タブの遷移先を同じ場所に開く.
 * 起動時に受け取ったプッシュまたはURLの遷移先を開く.
 */
class MainActivity : AppCompatActivity(), NautilusBottomNavigationViewHost {

    /**
     * タブバーの一項目: メニューの id、遷移パス、遷移先が自分の画面を開くか（そのタブは選ばれず、
     * 選ばれたタブは [R.id.home_main_content_view] のページのまま）、タップ時のイベント.
     */
    private class Tab(val itemId: Int, val path: String, val opensOwnScreen: Boolean = false, val event: () -> WelciaAnalyticsEvent)

    companion object {
        /** WAONポイントの認証から戻ったことを示す extra（WAON登録画面が付ける）. */
        private const val EXTRA_IS_WAON_POINT_AUTH_RETURN = "INTENT_IS_WAON_POINT_AUTH_RETURN"

        fun createIntent(context: Context): Intent = Intent(context, MainActivity::class.java)
    }

    /** WAONポイントの認証から戻った直後か（ホーム画面がポイントカードを出した後に false にする）. */
    var isAuthReturn = false

    /** 起動直後か（ホーム画面が連携状態の確認を一度だけ行うために使う）. */
    var isAfterLaunchApp = true

    private var topFragmentListener: TopFragmentListener? = null

    /**
     * Lookups go by itemId or by path and take the first match, so each should appear once; the
     * lambda builds a new event object on every tap.
     */
    private val tabs = listOf(
        Tab(R.id.main_tab_home, "top") { WelciaAnalyticsEvent.TapHomeTabButton() },
        Tab(R.id.main_tab_coupon, "coupon_checkout") { WelciaAnalyticsEvent.TapCouponTabButton() },
        Tab(R.id.main_tab_shop_search, CoreAppNavigation.SHOP_SEARCH.path, opensOwnScreen = true) { WelciaAnalyticsEvent.TapStoreSearchTabButton() },
        Tab(R.id.main_tab_prescription, "prescription") { WelciaAnalyticsEvent.TapPrescriptionTabButton() },
        Tab(R.id.main_tab_pushbox, CoreAppNavigation.NOTIFICATION_LIST.path, opensOwnScreen = true) { WelciaAnalyticsEvent.TapPushlistTabButton() }
    )

    private lateinit var tabBar: BottomNavigationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        readExtras(intent)
        tabBar = findViewById(R.id.main_bottom_navigation)
        tabBar.setOnItemSelectedListener { item ->
            val tab = tabs.first { it.itemId == item.itemId }
            NautilusAnalytics.sendEvent(tab.event())
            // navigate always runs. Returning false, for a tab that opens its own screen or when
            // navigation fails, keeps the previous tab selected.
            NautilusNavigation.navigate(tab.path, R.id.home_main_content_view) && !tab.opensOwnScreen
        }
        // 処方せんのページ（PrescriptionFragment）はページを開いた後 findNavController().popBackStack() で
        // 自らを閉じる: ホームに戻る.
        Navigation.setViewNavController(findViewById(R.id.home_main_content_view), object : NavController(this) {
            // Returns true, because top is the home tab's path, and that call also checks the home
            // tab.
            override fun popBackStack(): Boolean = this@MainActivity.navigate("top")
        })
        // After recreation the fragment manager restores the content fragment itself, so replacing
        // it again would reset it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.home_main_content_view, TopNavigationHandler().createFragment(emptyMap()))
                .commit()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes onResume read the new extras rather than the ones the activity started
        // with.
        setIntent(intent)
        readExtras(intent)
    }

    override fun onResume() {
        super.onResume()
        openLaunchDestination()
    }

    /** [path] がタブの遷移パスなら、そのタブを開く（自分の画面を開くタブでなければ、選ぶ）. */
    override fun navigate(path: String): Boolean {
        val tab = tabs.firstOrNull { it.path == path } ?: return false
        if (!tab.opensOwnScreen) tabBar.menu.findItem(tab.itemId).isChecked = true
        NautilusNavigation.navigate(path, R.id.home_main_content_view)
        return true
    }

    fun setTopFragmentListener(listener: TopFragmentListener?) {
        topFragmentListener = listener
    }

    fun startTCardCoupon() {
        topFragmentListener?.startTCardCoupon()
    }

    fun startLineLink() {
        topFragmentListener?.startLineLink()
    }

    private fun readExtras(intent: Intent) {
        // The current value is the default, so an intent without the extra leaves a true flag
        // true.
        isAuthReturn = intent.getBooleanExtra(EXTRA_IS_WAON_POINT_AUTH_RETURN, isAuthReturn)
    }

    /**
     * プッシュのコマンドまたは起動URLを遷移パスとして一度だけ開く. Tサイト・Wクーポン・ガチャモールの
     * キーワードを含むコマンドはアプリの画面が開き（[NotificationSwitcher.isSDKNavigate] が false）、遷移しない.
     */
    private fun openLaunchDestination() {
        val params = LaunchedParams.parse(intent.extras)
        val command = params.appLaunchPushCommand
        val path = command ?: params.appLaunchUrlScheme ?: return
        // All extras are cleared before dispatch, so even a command that the app's own screen
        // handles is consumed and not retried.
        intent.replaceExtras(Bundle())
        // A URL scheme always navigates; a push command navigates only when isSDKNavigate allows
        // it.
        if (command == null || NotificationSwitcher.isSDKNavigate(this, command)) {
            NautilusNavigation.navigate(path)
        }
    }
}
