package com.seldedex.ma2.api

import android.content.Context
import com.seldedex.ma2.api.standin.MemberBackEndStandIns
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MemberJsonApisTest {
    private lateinit var context: Context
    private lateinit var backEnds: MemberBackEndStandIns

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        backEnds = MemberBackEndStandIns(context).start()
        ApiRepository.initialize(context)
    }

    @After
    fun tearDown() = backEnds.stop()

    @Test
    fun idLinkUpdateThenInquiry() = runBlocking {
        val update = ApiRepository.apiFCAPME020("20261215", "20261215", "101500", null, null, null, "WC0001", "8112000001", "1")
        assertEquals("N0000", update.gStCd)
        val inquiry = ApiRepository.apiFCAPME010("20261215", "20261215", "101501", null, null, null, "WC0001", "8112000001")
        assertEquals("G0000", inquiry.gStCd)
        assertEquals(true, inquiry.isWelciaMemberLinking(context))
        val other = ApiRepository.apiFCAPME010("20261215", "20261215", "101502", null, null, null, "WC0002", "8112000001")
        assertEquals("E0180", other.gStCd)
    }

    @Test
    fun memberNumberTokenExchange() = runBlocking {
        val token = backEnds.waonPoint.issueBarcodeToken("6001000000000001")
        val result = ApiRepository.apiSdkWpNo("101500", "20261215", "0001", "0000", "0001", "3000000001",
            context.getString(com.seldedex.ma2.R.string.wp_api_key_info_club),
            context.getString(com.seldedex.ma2.R.string.wp_api_key_info_hwid), token)
        assertEquals(0, result.returnInfo.returnCode)
        assertEquals("6001000000000001", result.kokyakuInfo!!.kaiinNo)
        // a token is exchanged once
        val again = ApiRepository.apiSdkWpNo("101500", "20261215", "0001", "0000", "0001", "3000000001",
            context.getString(com.seldedex.ma2.R.string.wp_api_key_info_club),
            context.getString(com.seldedex.ma2.R.string.wp_api_key_info_hwid), token)
        assertEquals(2, again.returnInfo.returnCode)
        assertNull(again.kokyakuInfo)
    }
}
