/*
 * Checks how YLAPIUtil picks the API endpoint, first from the stored index and then from a debug
 * host preference. It also checks that the absolute and analytics URLs follow the chosen endpoint.
 */
package li.yapp.sdk.util

import android.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import li.yapp.sdk.application.YLApplication
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLAPIUtilTest {
    private val context = RuntimeEnvironment.getApplication() as YLApplication

    /**
     * Each test starts from the first endpoint, whatever an earlier call stored.
     */
    @Before
    fun reset() = YLAPIUtil.setEndpointIndex(context, 0)

    @Test
    fun endpointFollowsTheStoredIndexAndFallsBackPastTheEnd() {
        assertEquals("service.example", YLAPIUtil.endpoint(context).host)
        assertEquals(443, YLAPIUtil.endpoint(context).port)
        assertEquals(54, YLAPIUtil.getEndpoints(context).size)

        YLAPIUtil.setEndpointIndex(context, 1)
        assertEquals("stg.service.example", YLAPIUtil.endpoint(context).host)
        assertEquals("https://pfstg-analytics-input.service.example/", YLAPIUtil.getYappliAnalyticsUrl(context))

        YLAPIUtil.setEndpointIndex(context, 2)
        assertEquals("pfdev-review1.service.example", YLAPIUtil.endpoint(context).host)
        assertEquals("https://pfdev-review1.service.example/api/tabbar", YLAPIUtil.getAbsoluteUrl(context, "api/tabbar"))

        // An index past the end of the 54 endpoints falls back to the host of index 0.
        YLAPIUtil.setEndpointIndex(context, 99)
        assertEquals("service.example", YLAPIUtil.endpoint(context).host)
    }

    @Test
    fun debugHostIsUsedOnlyForTheApiHostOrThisMachine() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // commit writes synchronously, so the next call already reads the new value.
        preferences.edit().putString("DEBUG_API_HOST", "http://127.0.0.1:8080").commit()
        // A loopback debug host replaces the endpoint, including its scheme and port.
        assertEquals("http://127.0.0.1:8080/api/tabbar", YLAPIUtil.getAbsoluteUrl(context, "api/tabbar"))

        preferences.edit().putString("DEBUG_API_HOST", "https://elsewhere.example").commit()
        // A debug host that is neither loopback nor the API host is ignored, and a launch error
        // toast is shown.
        assertEquals("service.example", YLAPIUtil.endpoint(context).host)
        assertEquals(context.getString(li.yapp.sdk.R.string.app_launch_error_message), ShadowToast.getTextOfLatestToast())
    }
}
