/*
 * Exercises the member-number lookup and the ID-link inquiry and update calls against local back
 * ends. WaonPointManager trades a one-time barcode token for the member number and keeps that
 * number for later calls. IKarteManager's calls report through success and error lambdas, which
 * the tests bridge into CompletableFutures and then wait on. The link test runs inquiry, update,
 * inquiry in that order, so the same inquiry is seen false before the update and true after it.
 */
package com.seldedex.ma2.custom.manager

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.common.WelciaSharedManager
import com.seldedex.ma2.api.standin.MemberBackEndStandIns
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WaonIdLinkManagersTest {
    private lateinit var context: Context
    private lateinit var backEnds: MemberBackEndStandIns

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        backEnds = MemberBackEndStandIns(context).start()
    }

    @After
    fun tearDown() = backEnds.stop()

    /**
     * The wait is bounded, so a callback that never fires fails the test with a TimeoutException
     * after ten seconds instead of hanging it.
     */
    private fun <T> CompletableFuture<T>.await(): T = get(10, TimeUnit.SECONDS)

    @Test
    fun memberNumberTokenExchangeIsSavedForLaterCalls() = runBlocking {
        val token = backEnds.waonPoint.issueBarcodeToken("6001000000000001")
        val manager = WaonPointManager()
        // The first call, with true, spends the token at the back end and returns the member
        // number.
        assertEquals("6001000000000001", manager.getSDKWaonId(context, "3000000001", true, token))
        // the token is spent; the saved number answers without the API
        assertEquals("6001000000000001", manager.getSDKWaonId(context, "3000000001", false, token))
        // The back end holds no tokens afterwards, which shows the issued token was consumed.
        assertTrue(backEnds.waonPoint.tokens.isEmpty())
    }

    @Test
    fun idLinkUpdateThenInquiry() {
        // Seeds the registered id and saved card number that the update call is later asked to
        // link.
        WelciaSharedManager(context).registeredWelciaId = "WC0001"
        WelciaSharedManager(context).savedWaonId = "6001000000000002"
        val inquiryBefore = CompletableFuture<Boolean>()
        IKarteManager.execInquiryWelciaMemberStatus(context, "3000000002",
            { inquiryBefore.complete(IKarteManager.needShowErrorDialog(it) || it.isWelciaMemberLinking(context)) },
            { inquiryBefore.completeExceptionally(it) })
        // Before the update, the inquiry must show neither an error nor a link, so the combined
        // check is false.
        assertFalse(inquiryBefore.await())

        val update = CompletableFuture<String?>()
        IKarteManager.execIdLinkingInformationUpdateAPI(context, "WC0001", "6001000000000002",
            { update.complete(it.gStCd) }, { update.completeExceptionally(it) })
        // The update must report gStCd "N0000" before the second inquiry is run.
        assertEquals("N0000", update.await())

        val inquiry = CompletableFuture<Boolean>()
        IKarteManager.execInquiryWelciaMemberStatus(context, "3000000002",
            { inquiry.complete(!IKarteManager.needShowErrorDialog(it) && it.isWelciaMemberLinking(context)) },
            { inquiry.completeExceptionally(it) })
        assertTrue(inquiry.await())
    }

    @Test
    fun networkFailureOfTheInquiryIsReportedAsNetworkError() {
        WelciaSharedManager(context).savedWaonId = "6001000000000003"
        // Only this back end is stopped, so the inquiry fails at the network level. The success
        // lambda cancels the future, so an unexpected success makes await throw instead of
        // hanging.
        backEnds.iKarte.stop()
        val failure = CompletableFuture<Exception>()
        IKarteManager.execInquiryWelciaMemberStatus(context, "3000000003", { failure.cancel(false) }, { failure.complete(it) })
        val exception = failure.await()
        // The captured exception must map to the network-error message resource.
        assertEquals(context.getString(R.string.i_karte_dialog_message_network_error),
            IKarteManager.getErrorDialogText(context, exception = exception))
    }
}
