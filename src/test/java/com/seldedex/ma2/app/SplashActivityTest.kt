/*
 * Tests where SplashActivity sends the user, under the real MAApplication with one PlatformServer
 * shared by the class. It covers a first launch through the terms and survey to the main screen,
 * push and deep-link launches that pass on their source, and the version check's three dialogs.
 * Each test resets the server's version settings, waits for the application's start and releases
 * its listeners afterwards. launch builds a splash from a given intent, and nextStarted takes the
 * screens it starts for a result one at a time.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.seldedex.ma2.app.maintenance.UpdateCheckFailedDialogFragment
import com.seldedex.ma2.apputil.AppRunningState
import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.core.awaitMain
import com.seldedex.ma2.core.awaitStarted
import com.seldedex.ma2.core.releaseApplicationListeners
import com.seldedex.ma2.stubs.start.PlatformServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = MAApplication::class)
class SplashActivityTest {

    companion object {
        lateinit var server: PlatformServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = PlatformServer().install()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    private val application get() = RuntimeEnvironment.getApplication() as MAApplication

    @Before
    fun waitForTheStart() {
        // Version 0 for both bounds keeps the check from asking for an update unless a test raises
        // them.
        server.minimumVersion = "0"
        server.newestVersion = "0"
        server.versionCheckError = null
        awaitStarted(application)
    }

    @After
    fun release() = releaseApplicationListeners()

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) =
        Robolectric.buildActivity(SplashActivity::class.java, intent.setClass(application, SplashActivity::class.java)).setup().get()

    private fun nextStarted(activity: Activity): Intent {
        lateinit var next: Intent
        // Peeks inside the wait, so a miss leaves the queue untouched.
        awaitMain { shadowOf(activity).peekNextStartedActivityForResult()?.also { next = it.intent } != null }
        // Then pops the intent, so the next call sees the following screen.
        shadowOf(activity).nextStartedActivityForResult
        return next
    }

    /** The process comes to the foreground (the process lifecycle is one per test JVM). */
    private fun foreground() {
        val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Stopping first makes the start a real transition even when the process is already
        // started.
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    @Test
    fun aFirstLaunchGoesThroughTheTermsAndTheSurveyToTheMainScreen() {
        val splash = launch()
        val terms = nextStarted(splash)
        assertEquals(TermsOfUseActivity::class.java.name, terms.component!!.className)
        // Feeds an OK result back, as if the terms screen had finished.
        shadowOf(splash).receiveResult(terms, Activity.RESULT_OK, Intent())
        val survey = nextStarted(splash)
        assertEquals(UserAttributeActivity::class.java.name, survey.component!!.className)
        shadowOf(splash).receiveResult(survey, Activity.RESULT_OK, Intent())
        awaitMain { splash.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // Completing the first launch leaves the running state as a normal launch.
        assertEquals(AppRunningState.NORMAL_LAUNCH, AppSettings.runningState)
    }

    @Test
    fun aPushTapAndADeepLinkAreRecordedAsTheLaunchSourceAndForwarded() {
        // A returning user, so the splash skips the first-launch screens.
        AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
        val push = application.provideIntent("common_coupon:7", "p1", "common", "Sale")
        val splash = launch(push)
        awaitMain { splash.isFinishing }
        val main = shadowOf(splash).nextStartedActivity
        // The push command reaches the main screen as an extra.
        assertEquals("common_coupon:7", main.getStringExtra("appLaunchPushCommand"))
        // The foreground report is where the recorded launch source shows up.
        foreground()
        awaitMain {
            server.events.any {
                it.getString("name") == "move app foreground" &&
                    it.getJSONObject("properties").optString("push_command") == "common_coupon:7" &&
                    it.getJSONObject("properties").getString("launch_trigger") == "push_notification"
            }
        }

        val link = launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/app/coupon")))
        awaitMain { link.isFinishing }
        assertEquals("https://app.example/app/coupon", shadowOf(link).nextStartedActivity.getStringExtra("appLaunchUrlScheme"))
    }

    @Test
    fun theVersionCheckShowsItsDialogs() {
        AppSettings.runningState = AppRunningState.NORMAL_LAUNCH
        // A minimum above the app's version forces a required-update dialog, which cannot be
        // cancelled.
        server.minimumVersion = "99"
        launch()
        awaitMain { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val required = ShadowAlertDialog.getLatestAlertDialog()
        assertFalse(shadowOf(required).isCancelable)

        server.minimumVersion = "0"
        server.newestVersion = "99"
        // With the minimum met and the newest version above the app's version, an optional-update
        // dialog is shown.
        val available = launch()
        // the first screen's dialog stays showing, so the second screen's is the next one shown
        awaitMain { ShadowAlertDialog.getLatestAlertDialog().let { it !== required && it.isShowing } }
        // Declining the optional update lets the splash finish and go on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        awaitMain { available.isFinishing }

        server.newestVersion = "0"
        // A failing version check shows the failure dialog fragment and keeps the splash open.
        server.versionCheckError = "busy"
        val failed = launch()
        awaitMain { failed.supportFragmentManager.findFragmentByTag(UpdateCheckFailedDialogFragment.TAG) != null }
        assertTrue(!failed.isFinishing)
    }
}
