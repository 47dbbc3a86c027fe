/*
 * Tests the member link managers against local member back ends, which setUp starts and tearDown
 * stops. One test runs a member link check on a registered card. The other gives a consent that
 * makes the same check report the member as linked. Each test adds its own card numbers, so the
 * two tests share no records.
 */
package com.seldedex.ma2.custom.manager

import android.content.Context
import com.seldedex.ma2.api.standin.MemberBackEndStandIns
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
class MemberLinkManagersTest {
    private lateinit var context: Context
    private lateinit var backEnds: MemberBackEndStandIns

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        backEnds = MemberBackEndStandIns(context).start()
    }

    @After
    fun tearDown() = backEnds.stop()

    @Test
    fun memberLinkCheckRegistersTheMember() = runBlocking {
        // confirmWelciaMemberLink looks up the member by the first number, and acceptTWLink takes
        // the second.
        backEnds.member.addTCard("2000000001", "9999000011112222")
        val manager = ConfirmWelciaMemberLinkManager()
        val result = manager.confirmWelciaMemberLink(context, "2000000001")
        // The result carries the member number that the back end holds for this card.
        assertEquals(backEnds.member.members["2000000001"], result!!.kaiin_no)
        assertFalse(manager.isLinkedWelciaMember(result))
        // A member who is not yet linked is one for whom the dialog is shown.
        assertTrue(manager.isShowDialog(result))
    }

    @Test
    fun memberRegistrationConsentLinksTheMember() = runBlocking {
        backEnds.member.addTCard("2000000002", "9999000033334444")
        val accept = AcceptTWLinkManager()
        // getError returns an empty string when the consent succeeded.
        assertEquals("", accept.getError(context, accept.acceptTWLink(context, "9999000033334444")))
        val manager = ConfirmWelciaMemberLinkManager()
        assertTrue(manager.isLinkedWelciaMember(manager.confirmWelciaMemberLink(context, "2000000002")))
        // a consent given before (return code 14) still counts as accepted
        assertEquals("", accept.getError(context, accept.acceptTWLink(context, "9999000033334444")))
    }
}
