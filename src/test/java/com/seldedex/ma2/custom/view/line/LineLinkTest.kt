/*
 * Tests the LINE link flow of LineLinkActivity against a PlatformServer, with LineAccountStandIn
 * deciding what the LINE login screen answers. The activity moves from the landing page to the
 * terms, then to a success or failure fragment in line_link_content_view; openTerms and login
 * perform those taps, and login builds the LineAuthenticationActivity the app started and hands
 * its result back by hand. A link is checked in three places: the server's options for the current
 * pId (option2 holds the LINE user id, option3 a 14-digit date), WelciaSharedManager's
 * lineLinkedDate and LineLinkViewModel.isLinkedLine. LineAccountStandIn is reset before and after
 * each test because its state lasts across tests.
 */
package com.seldedex.ma2.custom.view.line

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import com.linecorp.linesdk.LineProfile
import com.linecorp.linesdk.auth.LineAuthenticationActivity
import com.seldedex.ma2.R
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.core.NautilusApp
import com.seldedex.ma2.core.NautilusAppConfig
import com.seldedex.ma2.custom.viewModel.LineLinkViewModel
import com.seldedex.ma2.custom.viewModel.TopViewModel
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.stubs.line.LineAccountStandIn
import com.seldedex.ma2.stubs.start.PlatformServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.annotation.Config
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LineLinkTest {

    private lateinit var server: PlatformServer
    private lateinit var pId: String
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LineAccountStandIn.reset()
        // The server is installed before NautilusApp.initialize, and the current user appears
        // asynchronously, hence the wait before reading pId.
        server = PlatformServer().install()
        NautilusApp.initialize(context, NautilusAppConfig.Builder().build(), null)
        idleUntil { NautilusIdentify.getCurrentUser() != null }
        pId = NautilusIdentify.getCurrentUser()!!.pId
    }

    @After
    fun tearDown() {
        server.stop()
        LineAccountStandIn.reset()
    }

    @Test
    fun termsThenLoginLinksTheUserAndShowsSuccess() {
        // Signed in beforehand, the login screen answers with this profile.
        LineAccountStandIn.signIn(LineProfile("U-alice", "Alice"))
        val activity = openTerms()
        val terms = activity.findViewById<android.widget.TextView>(R.id.line_link_term_text).text.toString()
        // The terms text doubles as the assertion message, so a failure shows what was displayed.
        assertTrue(terms, terms.contains("LINE ID"))

        login(activity)

        val success = idleUntilShown<LineLinkSuccessFragment>(activity)
        // The server upload comes after the success fragment appears, so the test waits for
        // option2.
        idleUntil { options()?.optString("option2") == "U-alice" }
        assertEquals("U-alice", success.viewModel.getLineUserId())
        // option3 is 14 digits, the same form as the preset 20200101000000 in the same-id test,
        // and the local lineLinkedDate gets the same value.
        assertTrue(options()!!.getString("option3").matches(Regex("\\d{14}")))
        assertEquals(options()!!.getString("option3"), WelciaSharedManager(context).lineLinkedDate)
        assertTrue(LineLinkViewModel().isLinkedLine(context))
    }

    @Test
    fun cancelledLoginStaysOnTheTerms() {
        // Nobody is signed in, so the login screen returns no profile.
        val activity = openTerms()

        login(activity)

        val terms = shown(activity) as LineLinkTermFragment
        // A login with no profile leaves the terms showing, with no profile and without the
        // failure flag.
        assertNull(terms.viewModel.userProfileFlow.value)
        assertFalse(terms.viewModel.loginFailedFlow.value)
        assertFalse(LineLinkViewModel().isLinkedLine(context))
    }

    @Test
    fun loginScreenClosedWithoutAnswerShowsTheFailure() {
        val activity = openTerms()
        activity.findViewById<View>(R.id.image_bottom_button).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult

        // A result of RESULT_CANCELED with no data, unlike a login that returns no profile, leads
        // to the failure fragment.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)

        idleUntilShown<LineLinkFailedFragment>(activity)
    }

    @Test
    fun linkingTheSameIdAgainKeepsTheStoredLink() {
        // Taken under the server's monitor, the same lock options() uses when reading the
        // attributes.
        synchronized(server) {
            // The server already holds a link to the same id with an older date.
            server.attributes[pId] = JSONObject()
                .put("options", JSONObject().put("option2", "U-alice").put("option3", "20200101000000"))
        }
        LineAccountStandIn.signIn(LineProfile("U-alice", "Alice"))
        val activity = openTerms()

        login(activity)

        val success = idleUntilShown<LineLinkSuccessFragment>(activity)
        idleUntil { success.viewModel.getLineUserId() != null }
        idleMain()
        // Re-linking the same id leaves the local date empty and the server's date unchanged.
        assertEquals("", WelciaSharedManager(context).lineLinkedDate)
        assertEquals("20200101000000", options()!!.getString("option3"))
    }

    @Test
    fun logoutUnlinksOnTheUserInfoServer() {
        LineAccountStandIn.signIn(LineProfile("U-alice", "Alice"))
        val activity = openTerms()
        login(activity)
        idleUntilShown<LineLinkSuccessFragment>(activity)
        idleUntil { options()?.optString("option2") == "U-alice" }

        // text_cancel on the success screen removes the link.
        activity.findViewById<View>(R.id.text_cancel).performClick()

        // The wait covers both the cleared option2 on the server and the dialog that reports the
        // unlink.
        idleUntil { options()?.optString("option2") == "" && ShadowAlertDialog.getLatestAlertDialog() != null }
        assertFalse(LineLinkViewModel().isLinkedLine(context))
        assertEquals(
            context.getString(R.string.line_link_canceled_dialog_message),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
        )
    }

    @Test
    fun periodicResyncUploadsTheLinkedIdWhenTheServerLacksIt() {
        LineAccountStandIn.signIn(LineProfile("U-bob", "Bob"))
        val channelId = context.getString(R.string.line_walcia_channel_id)
        // Logs the LINE SDK in with the app's channel id, the same id the TopViewModel is given.
        LineAccountStandIn.login(channelId)
        // A local link date is set while the server holds no options for this user.
        WelciaSharedManager(context).lineLinkedDate = "20200101000000"
        val top = TopViewModel(context, channelId)
        top.setupUserAttributeUpdater()
        // The attribute updater must finish setting up before ifNeedUpdateLinkedLine runs.
        idleUntil { top.completeUserAttributeUpdaterFlow.value }

        top.ifNeedUpdateLinkedLine()
        idleUntil { top.userProfileFlow.value != null }
        // Runs the suspend call on the test thread once the profile is known.
        kotlinx.coroutines.runBlocking { top.updateLineLinkedDate() }

        idleUntil { options()?.optString("option2") == "U-bob" }
        // After the upload the local date is replaced by the date sent to the server.
        assertEquals(options()!!.getString("option3"), WelciaSharedManager(context).lineLinkedDate)
    }

    /** Opens the link screens (landing page) and goes on to the terms. */
    private fun openTerms(): LineLinkActivity {
        val activity = Robolectric.buildActivity(LineLinkActivity::class.java).setup().get()
        // The landing page is shown first; its bottom button leads to the terms.
        assertTrue(shown(activity) is LineLinkLPFragment)
        activity.findViewById<View>(R.id.image_bottom_button).performClick()
        idleUntilShown<LineLinkTermFragment>(activity)
        return activity
    }

    /** Taps the login button and runs the login screen the app opens, handing its result back. */
    private fun login(activity: Activity) {
        activity.findViewById<View>(R.id.image_bottom_button).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // The started activity must be the LINE SDK's login screen.
        assertEquals(LineAuthenticationActivity::class.java.name, started.intent.component!!.className)
        // Only create() is run; its result code and data, set in onCreate from LineAccountStandIn,
        // are read through its shadow and passed back.
        val loginScreen = Robolectric.buildActivity(LineAuthenticationActivity::class.java, started.intent).create().get()
        shadowOf(activity).receiveResult(started.intent, shadowOf(loginScreen).resultCode, shadowOf(loginScreen).resultIntent)
        idleMain()
    }

    /**
     * Null when the server has no attributes for this pId or they have no options.
     */
    private fun options(): JSONObject? = synchronized(server) { server.attributes[pId]?.optJSONObject("options") }

    private fun shown(activity: LineLinkActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.line_link_content_view)

    /**
     * Reified so the is check works at runtime; waits until the content view shows a T, then
     * casts.
     */
    private inline fun <reified T : Fragment> idleUntilShown(activity: LineLinkActivity): T {
        idleUntil { shown(activity) is T }
        return shown(activity) as T
    }

    private fun idleMain() = shadowOf(Looper.getMainLooper()).idle()
}
