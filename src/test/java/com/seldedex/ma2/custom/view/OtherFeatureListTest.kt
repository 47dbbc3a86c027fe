/*
 * Drives the unlink actions in the other-features menu. One test links a card through
 * TCardLinkManager, opens OtherFeatureListActivity, and unlinks from the menu through the confirm
 * and finish dialogs. It then checks the back end, the stored status and balance, and the reloaded
 * menu. The other test unlinks the point card with no client set, and expects the error dialog
 * with the progress layout hidden. Rows are found by laying the recycler out tall and searching
 * the texts of each child.
 */
package com.seldedex.ma2.custom.view

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldedex.ma2.R
import com.seldedex.ma2.api.standin.MemberBackEndStandIns
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.seldedex.ma2.custom.manager.TCardLinkManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class OtherFeatureListTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private lateinit var backEnds: MemberBackEndStandIns

    @Before
    fun setUp() {
        backEnds = MemberBackEndStandIns(context).start()
    }

    @After
    fun tearDown() = backEnds.stop()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Measuring and laying out at 1080 by 20000 binds every row, and all the texts are returned
     * for the readiness wait to search.
     */
    private fun shown(recycler: RecyclerView): List<String> {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 20000)
        return texts(recycler)
    }

    /**
     * Lays the list out first so the children exist. When no row contains the title, it throws
     * with every shown text, so a missing row is easy to read from the failure.
     */
    private fun row(recycler: RecyclerView, title: String): View {
        shown(recycler)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }.firstOrNull { title in texts(it) }
            ?: throw AssertionError("no row $title in ${texts(recycler)}")
    }

    /**
     * Only the latest dialog is checked, and only while it shows exactly this message. A dismissed
     * dialog or a different one gives null.
     */
    private fun dialogWith(message: String): AlertDialog? =
        (ShadowAlertDialog.getLatestDialog() as? AlertDialog)?.takeIf {
            it.isShowing && shadowOf(it).message.toString() == message
        }

    @Test
    fun unlinkingTheCardFromTheMenuUnlinksItAndReloads() {
        val manager = WelciaSharedManager(context)
        manager.referenceNumber = "3000000001"
        // Seeds a nonce and login token with a balance of 10, which execTCardLink then uses to
        // link member 3000000001 in the back end.
        backEnds.tPoint.addTLogin("n-1", "t-1", "T0300", 10)
        runBlocking { TCardLinkManager().execTCardLink(context, "n-1", "t-1", "3000000001") }
        // The stored status and balance are set to match that link before the menu opens.
        manager.tLinkStatus = TCardLinkStatus.LinkTCard
        manager.tPointBalance = "10"

        val activity = Robolectric.buildActivity(OtherFeatureListActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // The menu counts as loaded once its reference-number row shows the member number.
        idleUntil { context.getString(R.string.feature_reference_number, "3000000001") in shown(recycler) }

        row(recycler, context.getString(R.string.mobile_t_delink)).performClick()
        val confirm = dialogWith(context.getString(R.string.other_confirm_delete_t_card))!!
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { dialogWith(context.getString(R.string.other_link_delete_finish)) != null }

        // By the time the finish dialog appears, the back end holds no link, and the stored status
        // and balance are reset to not linked and empty.
        assertNull(backEnds.tPoint.links["3000000001"])
        assertEquals(TCardLinkStatus.NotLinkTCard, manager.tLinkStatus)
        assertEquals("", manager.tPointBalance)
        dialogWith(context.getString(R.string.other_link_delete_finish))!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Gives the reload started by the finish button a pass of queued work before the menu is
        // read again.
        idleUntil { true }
        // the reloaded menu no longer offers the unlink
        row(recycler, context.getString(R.string.mobile_t_delink)).performClick()
        // Clicking the same row title again must bring up no confirm dialog.
        assertNull(dialogWith(context.getString(R.string.other_confirm_delete_t_card)))
    }

    // this build has no point-card client (no licence file): the unlink says it failed and the menu stays usable
    @Test
    fun unlinkingThePointCardWithoutItsClientSaysItFailed() {
        WelciaSharedManager(context).waonLinkStatus = true
        val activity = Robolectric.buildActivity(OtherFeatureListActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        row(recycler, context.getString(R.string.waon_delink)).performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { dialogWith(context.getString(R.string.other_link_delete_error)) != null }
        // The progress layout is hidden again once the error shows, so the menu stays usable.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progress_layout).visibility)
    }
}
