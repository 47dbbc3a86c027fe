/*
 * Tests TermsOfUseActivity in two cases. With the platform initialized, the onboarding terms are
 * shown, and accepting returns OK and sends its events. With no config, the screen asks its
 * application to restart. The second test swaps in RestartRecordingApplication so that the restart
 * request can be observed rather than carried out.
 */
package com.seldedex.ma2.app

import android.app.Activity
import android.app.Application
import android.widget.TextView
import com.seldedex.ma2.R
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.awaitMain
import com.seldedex.ma2.core.initializePlatform
import com.seldedex.ma2.stubs.start.PlatformServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TermsOfUseActivityTest {

    /**
     * Records each activity passed to onActivityForceRestart.
     */
    class RestartRecordingApplication : Application(), NautilusApplicationInterface {
        val restarted = mutableListOf<Activity>()
        override fun onActivityForceRestart(activity: Activity) {
            restarted.add(activity)
        }
    }

    /**
     * A new server for each test, stopped in tearDown.
     */
    private val server = PlatformServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun theOnboardingTermsShowTheTextAndAcceptingReturnsOk() {
        initializePlatform(RuntimeEnvironment.getApplication(), server)
        val activity = Robolectric.buildActivity(
            TermsOfUseActivity::class.java,
            TermsOfUseActivity.createOnboardingIntent(RuntimeEnvironment.getApplication())
        ).setup().get()

        assertTrue(activity.findViewById<TextView>(R.id.terms_of_use_text_view).text.startsWith("利用規約"))
        activity.findViewById<TextView>(R.id.confirm_terms_of_use_button).performClick()

        // Accepting sets the result to OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        // Events reach the server asynchronously, so the check waits for both names.
        awaitMain { server.eventNames().containsAll(listOf("show terms of use", "tap terms of use ok")) }
    }

    @Test
    @Config(application = RestartRecordingApplication::class)
    fun withoutConfigTheApplicationIsAskedToRestart() {
        // Clears NautilusConfig's private fetched field by reflection, so the screen finds no
        // config.
        NautilusConfig::class.java.getDeclaredField("fetched").apply { isAccessible = true }.set(NautilusConfig, null)
        // Only create() is run, because the restart request happens during it.
        val activity = Robolectric.buildActivity(TermsOfUseActivity::class.java).create().get()
        val application = RuntimeEnvironment.getApplication() as RestartRecordingApplication
        assertEquals(listOf<Activity>(activity), application.restarted)
    }
}
