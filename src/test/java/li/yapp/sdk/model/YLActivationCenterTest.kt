/*
 * Activates with a code against a local YLApiServer and checks three effects. The code is stored
 * at once, the observable emits the tab bar feed registered for that code and then completes, and
 * exactly one local broadcast announces the end. Because the result arrives later, the main looper
 * is idled in a loop until it does.
 */
package li.yapp.sdk.model

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.config.YLActivationCodeManager
import li.yapp.sdk.model.api.YLRetrofitModule
import li.yapp.sdk.rx.request.RequestCacheObservable
import li.yapp.sdk.stub.YLApiServer
import li.yapp.sdk.util.YLAPIUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLActivationCenterTest {
    private val server = YLApiServer()

    @After
    fun stop() = server.close()

    @Test
    fun activationStoresTheCodeLoadsItsTabBarAndAnnouncesTheEnd() {
        val context = RuntimeEnvironment.getApplication() as YLApplication
        YLAPIUtil.setEndpointIndex(context, 0)
        server.pointAt(context)
        // Registers the tab bar JSON that the server answers for code shop1.
        server.addApp("shop1", YLApiServer.json("""{"id":"tabbar-shop1","design":{"tableviewcell-text-color":"#FF0000"}}"""))
        var finished = 0
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { finished++ }
        }, IntentFilter("YLActivationCenterDidFinishActivatingNotification"))

        val center = YLActivationCenter.defaultCenter(context, RequestCacheObservable(YLRetrofitModule.provideOkHttpClient(context)))
        val observer = center.activateWithActivationCodeObservable("shop1").test()
        // This is checked right after subscribing, so the code is already saved before the loop
        // below waits for the response.
        assertEquals("shop1", YLActivationCodeManager.getInstance(context).activationCode)
        val deadline = System.currentTimeMillis() + 10_000
        // Idles the main looper every 20 ms, for up to 10 seconds, until a value or an error
        // arrives. The idle after the loop delivers anything posted by the last step, such as the
        // broadcast.
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()

        observer.assertComplete()
        val feed = observer.values()[0].feed!!
        assertEquals("tabbar-shop1", feed.id)
        assertEquals("#FF0000", feed.design!!["tableviewcell-text-color"])
        assertEquals(1, finished)
    }
}
