/*
 * Runs the real MAApplication under Robolectric against a PlatformServer, a PlatformScreensServer
 * and a PlatformFront that routes to both. It checks what the application's start does:
 * initialization, device registration, route registration, the restricted and failure dialogs, the
 * banner log kept for the next start, a forced restart, and the foreground and background reports.
 * The servers are created once for the class, before the application, so every test shares their
 * recorded requests and settings. Each test first waits for the application's start and releases
 * its listeners afterwards, and tests that depend on initialization also poll isInitialized.
 */
package com.seldedex.ma2.app

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.banner.BannerCategory
import com.seldedex.ma2.banner.NautilusBanner
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusCryptoException
import com.seldedex.ma2.core.NautilusIllegalStateException
import com.seldedex.ma2.core.awaitMain
import com.seldedex.ma2.core.awaitStarted
import com.seldedex.ma2.core.releaseApplicationListeners
import com.seldedex.ma2.custom.view.OtherFeatureListActivity
import com.seldedex.ma2.stubs.screens.PlatformScreensServer
import com.seldedex.ma2.stubs.start.PlatformFront
import com.seldedex.ma2.stubs.start.PlatformServer
import com.seldedex.ma2.tools.cryptography.NautilusCryptographyUtil
import org.json.JSONArray
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = MAApplication::class)
class MAApplicationTest {

    companion object {
        /**
         * These are lateinit because they are created in startServer, not where they are declared.
         */
        lateinit var server: PlatformServer
        lateinit var screens: PlatformScreensServer
        lateinit var front: PlatformFront

        /** Before the application is created, so its start reaches the stand-ins (at one address). */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = PlatformServer().install()
            screens = PlatformScreensServer().start()
            // The front takes both servers' URLs, so it is built after both are running.
            front = PlatformFront(server.url(), screens.url).install()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            // The servers are stopped in the reverse order of their start, front first.
            front.stop()
            screens.stop()
            server.stop()
        }
    }

    /**
     * This is a getter, so each use reads the current application rather than one captured when
     * the test object was built.
     */
    private val application get() = RuntimeEnvironment.getApplication() as MAApplication

    @Before
    fun waitForTheStart() = awaitStarted(application)

    @After
    fun release() = releaseApplicationListeners()

    // the main screens below are restored from an (empty) saved state: without the home, whose own
    // requests and dialogs are not this test's
    @Test
    fun theStartInitializesThePlatformRegistersTheRoutesAndTheDevice() {
        awaitMain { application.isInitialized().get() }
        // Waits until the start's device registration has reached the server.
        awaitMain { server.devices.isNotEmpty() }
        Robolectric.buildActivity(MainActivity::class.java).setup(Bundle())
        // Clears the intents queued by the main screen's own setup, so the next read returns the
        // one that navigate starts.
        shadowOf(application).clearNextStartedActivities()
        // "top" is the main screen's own tab; the app's routes open from it
        assertTrue(NautilusNavigation.navigate("other_menu"))
        assertEquals(OtherFeatureListActivity::class.java.name, shadowOf(application).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRestrictedAppShowsTheRestrictedDialogOnEveryStartedScreen() {
        awaitMain { application.isInitialized().get() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup(Bundle()).get()
        server.restricted = true
        // Runs initialization again, now with the server answering as restricted.
        NautilusApp.initialize(application, NautilusAppConfig.Builder().build(), application)
        awaitMain { ShadowAlertDialog.getLatestAlertDialog() != null }
        // A restricted answer leaves the application uninitialized.
        assertFalse(application.isInitialized().get())
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(application.getString(com.seldedex.ma2.R.string.ma2_app_restricted_error_dialog_message),
            shadowOf(dialog).message.toString())
        // The flag is reset before the press because the server is shared by every test in the
        // class.
        server.restricted = false
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the work that the click posted to the main looper before the screen is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // Confirming the dialog does not finish the screen.
        assertFalse(activity.isFinishing)
    }

    // no screen is resumed yet when the start fails: the first screen started shows the dialogs
    @Test
    fun failuresBeforeAnyScreenShowTheirDialogsOnTheFirstScreen() {
        awaitMain { application.isInitialized().get() }
        // Two failures are reported while no screen exists; the test expects one dialog message
        // for each, matched by content rather than order.
        application.onNautilusInitializeFailed(NautilusCryptoException())
        application.onNautilusInitializeFailed(NautilusIllegalStateException())
        Robolectric.buildActivity(MainActivity::class.java).setup(Bundle())
        shadowOf(Looper.getMainLooper()).idle()
        val messages = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().map { shadowOf(it).message.toString() }
        assertTrue(messages.contains(application.getString(com.seldedex.ma2.R.string.ma2_app_unavailable_error_dialog_message)))
        assertTrue(messages.contains(application.getString(com.seldedex.ma2.R.string.ma2_app_restricted_error_dialog_message)))
    }

    @Test
    fun theNextStartSendsTheLastSessionsBannerLog() {
        awaitMain { application.isInitialized().get() }
        // Sets up category 5 on the screens server, holding two banners, 51 and 52.
        screens.addBannerCategory(5, "トップ", "top_w")
        screens.addBanner(5, 51, "スタンプ", "internal", "stamp:3")
        screens.addBanner(5, 52, "セール", "internal", "stamp:4")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup(Bundle()).get()
        val view = NautilusBanner.getBannerListView(activity)
        // Selecting the category makes the view load its banners.
        view.setCurrentBannerCategory(BannerCategory(5, "トップ", "top_w"))
        awaitMain { view.bannerCount == 2 }
        // not sent yet, and kept on the device (where a new process reads it)
        assertTrue(screens.bannerActionLogs.isEmpty())
        // Reads the stored log through NautilusCryptographyUtil under the banner_action_logs key,
        // expecting two entries, one per banner shown.
        val device = NautilusCryptographyUtil().apply { initialize(application) }
        assertEquals(2, JSONArray(device.load("banner_action_logs")).length())

        // the next start: the application's own initialization, whose end flushes the log
        NautilusApp.initialize(application, NautilusAppConfig.Builder().build(), application)
        awaitMain { screens.bannerActionLogs.size == 2 }
        // The log keeps the banners in the order they were shown.
        assertEquals(listOf(51, 52), screens.bannerActionLogs.map { it.getInt("banner_id") })
    }

    @Test
    fun aScreenWithoutConfigRestartsTheAppFromTheLauncher() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup(Bundle()).get()
        // Called directly, as a screen does when it finds no config.
        application.onActivityForceRestart(activity)
        assertTrue(activity.isFinishing)
        val restart = shadowOf(application).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        // The flags are masked so the check holds whatever other flags the restart intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, restart.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun goingToTheForegroundAndBackgroundIsReported() {
        awaitMain { application.isInitialized().get() }
        // The cast lets the test send lifecycle events by hand.
        val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // the process lifecycle is one per test JVM: an earlier test may have left it stopped
        if (!registry.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // Counted first, so the wait below needs a new version check rather than an earlier
            // one.
            val before = server.versionChecks.size
            registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            awaitMain { server.versionChecks.size > before }
        }
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        awaitMain { server.eventNames().contains("move app background") }
        // This is the count after the background step, so the last wait needs both the foreground
        // event and a fresh version check.
        val checks = server.versionChecks.size
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        awaitMain { server.eventNames().contains("move app foreground") && server.versionChecks.size > checks }
    }
}
