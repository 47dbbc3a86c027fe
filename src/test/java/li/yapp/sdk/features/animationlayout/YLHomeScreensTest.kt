package li.yapp.sdk.features.animationlayout

import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ViewAnimator
import li.yapp.sdk.R
import li.yapp.sdk.ScreenHost
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeThumbnailFragment
import li.yapp.sdk.features.animationlayout.presentation.view.YLHomeVerticalFragment
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.stub.YLApiServer
import li.yapp.sdk.util.YLAPIUtil
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLHomeScreensTest {
    /**
     * internal so that YLProgramStartTest can read its base URL.
     */
    internal val server = YLApiServer()
    private val context get() = RuntimeEnvironment.getApplication() as YLApplication

    @Before
    fun point() {
        YLAPIUtil.setEndpointIndex(context, 0)
        server.pointAt(context)
    }

    @After
    fun stop() = server.close()

    /** The feed as the stand-in serves it. */
    internal fun servedFeed(entries: Int, vararg settings: Pair<String, String>): String {
        val categories = settings.joinToString(",") { (key, term) -> """{"scheme":"https://service.example/#!/$key","term":"$term"}""" }
        val entryJson = (0 until entries).joinToString(",") {
            """{"id":"e$it","title":"Entry $it","link":[{"href":"https://shop.example/item/$it"}],"content":{"src":"${server.baseUrl}img/photo_${it}_600x400.png"}}"""
        }
        val url = server.publishFeed("api/feed/home", YLApiServer.json("""{"feed":{"category":[$categories],"entry":[$entryJson]}}"""))
        // The fetch goes through the app's own client, so the feed returned is what the app itself
        // receives from the server.
        val body = YLRetrofitModule.provideOkHttpClient(context).newCall(Request.Builder().url(url).build()).execute().body!!.string()
        // Only the feed member is returned, serialised again, because the fragments take it as
        // their feed argument.
        return YLApiServer.json(body).get("feed").toString()
    }

    @Test
    fun thumbnailGridLaysTheFeedOutInRowsOfColumns() {
        // Seven entries in three columns make ceil(7/3) = 3 rows.
        val feed = servedFeed(7, "home?style" to "2", "appearance?number-of-columns" to "3", "appearance?margin" to "8")
        val (_, fragment) = ScreenHost.show(YLHomeThumbnailFragment().apply { arguments = Bundle().apply { putString("feed", feed) } })
        val list = fragment.requireView().findViewById<ListView>(R.id.list)

        assertEquals(3, list.adapter.count)
        val lastRow = list.adapter.getView(2, null, list) as LinearLayout
        val visibility = (0 until 3).map { (lastRow.getChildAt(it) as LinearLayout).findViewById<ImageView>(R.id.image).visibility }
        // The last row holds only entry 6, so its two empty cells keep their space but hide their
        // images.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.INVISIBLE), visibility)
    }

    @Test
    fun verticalSlideshowAdvancesByItselfAndPagesBackFromWhereItIs() {
        val feed = servedFeed(3)
        val (_, fragment) = ScreenHost.show(YLHomeVerticalFragment().apply { arguments = Bundle().apply { putString("feed", feed) } })
        val animator = fragment.requireView().findViewById<ViewAnimator>(R.id.view_animator)
        assertEquals(3, animator.childCount)

        // Waits up to ten seconds for the slideshow to advance from the first page by itself.
        ScreenHost.idleUntil { animator.displayedChild == 1 }
        assertEquals(1, animator.displayedChild)

        // a fling to the right shows the page before the one on screen
        val now = SystemClock.uptimeMillis()
        // The finger moves from x = 100 to x = 400 in 50 ms, which is a fling to the right, so the
        // page goes from 1 back to 0.
        val down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100f, 100f, 0)
        val up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 400f, 100f, 0)
        // The listener is called directly, so the result does not depend on how touch events are
        // dispatched.
        fragment.GestureListener().onFling(down, up, 1000f, 0f)
        assertEquals(0, animator.displayedChild)
    }
}
