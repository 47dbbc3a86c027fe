/*
 * Tests the card link managers against local member back ends. The cases are link status checks,
 * linking after a login consent, a reply with no rows, link deletion, app id authentication, a
 * refused link request, a card already linked to another member, and an unreachable service. The
 * link helper registers a login for a reference number and runs execTCardLink, returning its
 * message, which is empty on success.
 */
package com.seldedex.ma2.custom.manager

import android.content.Context
import com.seldedex.ma2.R
import com.seldedex.ma2.api.Body
import com.seldedex.ma2.api.Header
import com.seldedex.ma2.api.TPointApiResult
import com.seldedex.ma2.api.TimeStamp
import com.seldedex.ma2.api.standin.MemberBackEndStandIns
import com.seldedex.ma2.custom.data.ApiResult3702
import com.seldedex.ma2.custom.common.TCardLinkStatus
import com.tickaroo.tikxml.TikXml
import kotlinx.coroutines.runBlocking
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TCardLinkManagersTest {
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
     * Registers nonce-<ref> and tkn-<ref> for the member with 120 points, then links with that
     * same pair, so a successful link returns an empty string.
     */
    private fun link(referenceNumber: String, tMemberId: String): String = runBlocking {
        backEnds.tPoint.addTLogin("nonce-$referenceNumber", "tkn-$referenceNumber", tMemberId, 120)
        TCardLinkManager().execTCardLink(context, "nonce-$referenceNumber", "tkn-$referenceNumber", referenceNumber)
    }

    @Test
    fun linkStatusCheckTellsLinkedFromNotLinked() = runBlocking {
        link("1000000001", "T0001")
        val manager = ConfirmTCardLinkManager()
        val linked = manager.confirmTCardLink(context, "1000000001")
        assertEquals(TCardLinkStatus.LinkTCard, manager.getTCardLinkStatus(linked))
        // The 120 given to addTLogin comes back as the linked member's point.
        assertEquals("120", linked!!.point)
        // A reference number that was never linked reports NotLinkTCard.
        assertEquals(TCardLinkStatus.NotLinkTCard, manager.getTCardLinkStatus(manager.confirmTCardLink(context, "1000000002")))
    }

    @Test
    fun loginConsentAndLinkRequestLinkTheMember() {
        assertEquals("", link("1000000003", "T0003"))
        assertEquals("T0003", backEnds.tPoint.links["1000000003"])
    }

    // a reply with a status and no detail rows reads as an empty body, so its status is classified
    @Test
    fun aReplyWithoutRowsKeepsItsStatus() {
        val tikXml = TikXml.Builder().build()
        val reply = Buffer()
        // Writes a reply with status 22 and an empty body, then reads it back, so the status
        // passes through the XML parser the way a received reply would.
        tikXml.write(reply, TPointApiResult(Header("22", TimeStamp("20260101000000", "20260101000000")), Body(emptyList()), "end"))
        val result = tikXml.read(reply, TPointApiResult::class.java)
        assertEquals(TCardLinkStatus.NotLinkTCard, ConfirmTCardLinkManager().getTCardLinkStatus(ApiResult3702(context, result)))
    }

    @Test
    fun linkDeletionUnlinks() = runBlocking {
        link("1000000004", "T0004")
        val manager = DeleteTCardLinkManager()
        val result = manager.deleteTLoginLink(context, "1000000004")
        assertEquals("", manager.getError(context, result))
        // The deletion reply names the member that was unlinked.
        assertEquals("T0004", result!!.mem_id)
        assertNull(backEnds.tPoint.links["1000000004"])
    }

    @Test
    fun appIdAuthOfLinkedMember() = runBlocking {
        link("1000000005", "T0005")
        val manager = TCardLinkManager()
        val result = manager.execAppIdAuth(context, "1000000005")
        assertEquals("", manager.getAppIdAuthError(context, result))
        assertEquals("1", result!!.membering_flg)
        // A linked member authenticates with membering_flg 1 and receives a non-empty token.
        assertTrue(result.app_id_tkn.isNotEmpty())
    }

    @Test
    fun failedStatusIsReportedAsItsMessage() = runBlocking {
        // a wrong T-login token gets no access token, so the link request is refused (41)
        backEnds.tPoint.addTLogin("nonce-x", "tkn-x", "T0006")
        val message = TCardLinkManager().execTCardLink(context, "nonce-x", null, "1000000006")
        assertEquals(context.getString(R.string.top_api_t_link_request_access_token_error_message), message)
        // A refused request records no link.
        assertNull(backEnds.tPoint.links["1000000006"])
    }

    @Test
    fun tMemberLinkedToAnotherMemberGivesTheMasterErrorCode() {
        link("1000000008", "T0008")
        // T0008 is already linked to 1000000008, so linking it to 1000000009 returns
        // MEMBER_MASTER_ERROR and the first link stays the only one.
        assertEquals(TCardLinkManager.MEMBER_MASTER_ERROR, link("1000000009", "T0008"))
        assertEquals("1000000008", backEnds.tPoint.links.entries.single { it.value == "T0008" }.key)
    }

    @Test
    fun networkFailureIsReportedAsApiError() = runBlocking {
        // Stopping the service makes the request fail, so confirmTCardLink returns null.
        backEnds.tPoint.stop()
        val manager = ConfirmTCardLinkManager()
        val result = manager.confirmTCardLink(context, "1000000007")
        assertNull(result)
        val status = manager.getTCardLinkStatus(result)
        assertEquals(TCardLinkStatus.APIError, status)
        // The message is the confirm error string formatted with an empty argument.
        assertEquals(context.getString(R.string.top_api_t_card_confirm_error_message, ""), manager.getErrorMessage(context, result, status))
    }
}
