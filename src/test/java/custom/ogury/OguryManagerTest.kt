/*
 * Checks that the thumbnail ad manager, once initialized and loaded on an activity, adds its view
 * as the last child of the activity's content frame. It also checks that its load, display and
 * close callbacks reach the analytics recorder as events, in that order.
 */
package custom.ogury

import android.os.Looper
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.analytics.setUpAnalyticsPlugins
import com.seldedex.ma2.stubs.start.PlatformServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OguryManagerTest {

    private val server = PlatformServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun theThumbnailAdIsShownOnceLoadedAndItsCallbacksAreSentAsEvents() {
        val amplitude = setUpAnalyticsPlugins(server)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val manager = OguryManager.getInstance()
        manager.initialize(activity)

        manager.load(activity)
        // Load and display work is posted to the main looper and only runs when the looper is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        // The ad view is expected to be the newest child of the content frame: a LinearLayout
        // whose second child is its close button.
        val thumbnail = content.getChildAt(content.childCount - 1) as LinearLayout
        (thumbnail.getChildAt(1) as Button).performClick()

        // Clicking that button produces the close event, so all three callbacks are expected in
        // order.
        assertEquals(listOf("ogury did load", "ogury did display", "ogury did close"), amplitude.events.map { it.eventType })
    }
}
