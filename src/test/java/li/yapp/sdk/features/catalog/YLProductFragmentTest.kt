package li.yapp.sdk.features.catalog

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ListView
import li.yapp.sdk.R
import li.yapp.sdk.ScreenHost
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.catalog.presentation.view.YLProductFragment
import li.yapp.sdk.stub.YLApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLProductFragmentTest {
    private val server = YLApiServer()

    @After
    fun stop() = server.close()

    @Test
    fun catalogueLoadsShowsBothTabsAndOpensTheTappedProduct() {
        val entries = (0 until 4).joinToString(",") {
            """{"id":"p$it","title":"Product $it","link":[{"href":"https://shop.example/p/$it"}],"content":{"src":"${server.baseUrl}img/p$it.png"}}"""
        }
        val url = server.publishFeed("api/product", YLApiServer.json("""{"feed":{"entry":[$entries]}}"""))
        val fragment = YLProductFragment().apply { arguments = Bundle().apply { putString("link", """{"href":"$url"}""") } }
        val (activity, _) = ScreenHost.show(fragment)
        ScreenHost.idleUntil { fragment.isLoaded }
        val list = fragment.requireView().findViewById<ListView>(R.id.list)

        // tab 0: three photos a row (plus the tab bar as the header row)
        assertEquals(2, fragment.adapter.count)
        assertEquals(3, list.adapter.count)

        // The second tab shows one product per row, so the count becomes 4.
        fragment.contentTablayout.getChildAt(1).findViewById<Button>(R.id.content_tab_button).performClick()
        assertEquals(4, fragment.adapter.count)

        // the first product row sits under the header
        list.performItemClick(null, 1, 1)
        // The product link opens as a VIEW intent started from the hosting activity.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://shop.example/p/0", started.dataString)
    }
}
