/*
 * Starts YLApplication and walks its screens by reusing other test classes as helpers.
 * YLHomeScreensTest provides the server and the feeds, YLARCoreActivityTest.launch opens the AR
 * screen, and YLGeoFenceBroadcastReceiverTest builds the geofence event. Every hosted view is
 * printed as the visible texts found by a recursive walk, and its root must be shown on screen.
 * The single notification from the receiver must also appear.
 */
package li.yapp.sdk

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.location.Geofence
import java.io.File
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.animationlayout.YLHomeScreensTest
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeThumbnailFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment
import li.yapp.sdk.features.ar.YLARCoreActivityTest
import li.yapp.sdk.features.catalog.presentation.view.YLProductFragment
import li.yapp.sdk.features.video.presentation.view.YLStreamingVideoFragment
import li.yapp.sdk.fragment.YLPDFFragment
import li.yapp.sdk.receiver.YLGeoFenceBroadcastReceiver
import li.yapp.sdk.receiver.YLGeoFenceBroadcastReceiverTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The part's start command (README): YLApplication against its API stand-in on 127.0.0.1, each of its
 * screens hosted in turn and printed with its visible texts, then the geofence receiver's notification.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLProgramStartTest {
    private val app get() = RuntimeEnvironment.getApplication() as YLApplication
    private val home = YLHomeScreensTest() // its stand-in, pointed at and serving the feeds

    @Before
    fun point() = home.point()

    @After
    fun stop() = home.stop()

    /**
     * A hidden view drops its whole subtree, a TextView yields its text if not blank, and a group
     * recurses through its children in order. For example, a visible layout holding a visible "A",
     * a blank text and an invisible "B" yields ["A"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun print(name: String, view: View) {
        println("screen: $name")
        texts(view).forEach { println("  $it") }
        assertTrue(name, view.isShown)
    }

    /**
     * loaded defaults to true for screens that draw straight from their arguments. Screens that
     * fetch data pass their own readiness check instead.
     */
    private fun host(fragment: androidx.fragment.app.Fragment, loaded: () -> Boolean = { true }) {
        ScreenHost.show(fragment)
        ScreenHost.idleUntil(loaded)
        print(fragment.javaClass.simpleName, fragment.requireView())
    }

    private fun feedArgs(feed: String) = Bundle().apply { putString("feed", feed) }

    @Test
    fun thePartStartsAndShowsItsScreens() {
        // Four entries, with a setting that asks for two columns.
        host(YLHomeThumbnailFragment().apply { arguments = feedArgs(home.servedFeed(4, "appearance?number-of-columns" to "2")) })
        host(YLHomeVerticalFragment().apply { arguments = feedArgs(home.servedFeed(3)) })

        // The catalogue fetches the feed itself from the link, so the document must be published
        // on the server again before the fragment is shown.
        home.servedFeed(3) // the catalogue loads the same document from its link
        val link = """{"href":"${home.server.baseUrl}api/feed/home"}"""
        val product = YLProductFragment().apply { arguments = Bundle().apply { putString("link", link) } }
        host(product) { product.isLoaded }

        // The file holds only a PDF header line, enough to give the viewer a path that exists.
        val pdf = File(app.cacheDir, "start.pdf").apply { writeText("%PDF-1.4") }
        host(YLPDFFragment().apply { arguments = Bundle().apply { putString("path", pdf.path) } })
        host(YLStreamingVideoFragment.newInstance("http://127.0.0.1:9/stream/movie.mp4", false))

        YLARCoreActivityTest().launch("https://service.example/ar/1", "arsnap")
        // Without AR support the activity shows a dialog, so that dialog's decor view is what gets
        // printed.
        print("YLARCoreActivity (not supported)", ShadowDialog.getLatestDialog().window!!.decorView)

        val entries = """[{"id":"shop-a","title":"Welcome","summary":"Shop A is near"}]"""
        // The receiver is called directly with an enter transition for shop-a, and the matching
        // entry travels as an extra. idleUntil then gives any background work time to post the
        // notification.
        YLGeoFenceBroadcastReceiver().onReceive(app, YLGeoFenceBroadcastReceiverTest()
            .geofenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, "shop-a").putExtra("entries", entries))
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        ScreenHost.idleUntil { manager.allNotifications.isNotEmpty() }
        manager.allNotifications.forEach {
            println("notification: ${shadowOf(it).contentTitle} / ${shadowOf(it).contentText}")
        }
        assertEquals(1, manager.allNotifications.size)
    }
}
