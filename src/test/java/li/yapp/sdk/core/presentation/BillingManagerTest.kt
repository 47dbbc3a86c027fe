/*
 * Checks that BillingManager's buy, restore and subscribe flows each end in the not-purchased
 * dialog when nothing is bought. None of them may record a purchase event or start an activity.
 * The application's tabbar JSON is set first with a contributor named premium, the same name the
 * flows are given. Each flow runs in a main-dispatcher coroutine, and the looper is pumped until a
 * dialog appears, whose message is then compared.
 */
package li.yapp.sdk.core.presentation

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import li.yapp.sdk.R
import li.yapp.sdk.ScreenHost
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.core.domain.usecase.BillingUseCase
import li.yapp.sdk.model.gson.fragmented.YLTabbarJSON
import li.yapp.sdk.util.YLGsonUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class BillingManagerTest {
    @Test
    fun buyRestoreAndSubscribeEndNotPurchasedWhenNobodyPays() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        (activity.application as YLApplication).tabbarJson = YLGsonUtil.gson().fromJson(
            """{"feed":{"contributor":[{"name":"premium","uri":"https://service.example/premium","link":[{"href":"https://service.example/premium/next"}]}]}}""",
            YLTabbarJSON::class.java
        )
        // The manager and its use case share one activity, which is also the one checked at the
        // end for started activities.
        val manager = BillingManager(BillingUseCase(activity))
        val notPurchased = activity.getString(R.string.billing_not_purchased)
        val flows = listOf<suspend () -> Unit>(
            { manager.buy(activity, "premium") },
            { manager.restore(activity, "premium", null) },
            { manager.subscribe(activity, "premium", null) }
        )
        for (flow in flows) {
            // Clearing the recorded dialogs keeps the previous flow's dialog from satisfying this
            // flow's wait at once.
            ShadowDialog.reset()
            // The coroutine runs on the main looper, so it only moves forward while idleUntil
            // idles that looper.
            CoroutineScope(Dispatchers.Main).launch { flow() }
            ScreenHost.idleUntil { ShadowDialog.getLatestDialog() != null }
            assertEquals(notPurchased, ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        }
        // No flow reached a purchase, so no purchase event was recorded.
        assertEquals(emptyList<String>(), manager.sentPurchaseEvents)
        assertEquals(null, org.robolectric.Shadows.shadowOf(activity).nextStartedActivity)
    }
}
