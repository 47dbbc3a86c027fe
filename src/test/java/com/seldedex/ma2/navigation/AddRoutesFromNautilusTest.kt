/*
 * Checks how the app's navigation routes resolve legacy paths, registered handlers, web URLs and
 * unknown paths. Navigation is initialised with the application, the app's routes are added, and
 * then handlers for "top" and for content detail are registered. Each `navigate` call is checked
 * either through the recording handler or through the intents started on the shadow application.
 */
package com.seldedex.ma2.navigation

import androidx.appcompat.app.AppCompatActivity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.app.TopNavigationHandler
import com.seldedex.ma2.appnavigation.NautilusNavigation
import com.seldedex.ma2.core.releaseApplicationListeners
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AddRoutesFromNautilusTest {

    @Test
    fun legacyPathsAndUrlsAreRoutedAndOtherPathsReachTheirHandlers() {
        val application = RuntimeEnvironment.getApplication()
        // earlier tests' MAApplication left its URL handler, which would open the link in a custom tab
        releaseApplicationListeners()
        // Navigation is initialised before any route or handler is registered.
        NautilusNavigation.initialize(application)
        addRoutesFromNautilus(application)
        NautilusNavigation.register("top", TopNavigationHandler())
        val opened = mutableListOf<Map<String, String>>()
        // This handler is registered after `addRoutesFromNautilus`, and the first assertion shows
        // that it is the one that receives the content-detail parameters.
        NautilusNavigation.register(CoreAppNavigation.COMMON_CONTENT_DETAIL.path, object : NautilusNavigation.Handler {
            override fun createIntent(context: Context, parameters: Map<String, String>): Intent? {
                opened.add(parameters)
                // Returning null means no activity is started, so only the recorded parameters
                // show that the route was reached.
                return null
            }
            override fun createFragment(parameters: Map<String, String>): Fragment? = null
            override fun addFragmentDestination(navGraphBuilder: NavGraphBuilder, destId: Int) {}
        })
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val shadowApp = shadowOf(application)
        // Drops any intents already queued, so each `nextStartedActivity` below is the one started
        // by a `navigate` call.
        shadowApp.clearNextStartedActivities()

        // The legacy path `benefit_app:42` is turned into a content-detail request whose
        // `content_id` is 42.
        NautilusNavigation.navigate("benefit_app:42")
        assertEquals(listOf(mapOf("content_id" to "42")), opened)

        // `navigate` returns true for a handled path, and the "top" handler starts `MainActivity`.
        assertTrue(NautilusNavigation.navigate("top"))
        assertEquals(MainActivity::class.java.name, shadowApp.nextStartedActivity.component!!.className)

        // A web URL becomes an ACTION_VIEW intent carrying the same URL as its data.
        NautilusNavigation.navigate("https://example.com/page")
        val web = shadowApp.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://example.com/page", web.dataString)

        // A path that no route or handler matches returns false.
        assertFalse(NautilusNavigation.navigate("unknown:path"))
    }
}
