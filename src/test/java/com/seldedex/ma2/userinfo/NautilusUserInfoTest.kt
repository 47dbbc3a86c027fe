/*
 * Writes a user's profile attributes through NautilusUserAttributeUpdater and NautilusUserInfo to
 * a local PlatformServer, then reads them back. The test starts from the empty attributes, sets
 * several fields, uploads them, loads them again, and checks both the loaded values and the
 * integer the server stored. It then removes the birthday to check that the round trip clears it.
 */
package com.seldedex.ma2.userinfo

import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.core.initializePlatform
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.stubs.start.PlatformServer
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.userinfo.entity.NautilusUserOptionalAttributeKey
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NautilusUserInfoTest {

    /**
     * JUnit makes a new test instance per test, so each test gets its own server, stopped in
     * tearDown.
     */
    private val server = PlatformServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun anUpdatedAttributeIsStoredAndLoadedBack() = runBlocking {
        initializePlatform(RuntimeEnvironment.getApplication(), server)
        val empty = NautilusUserInfo.loadUserAttribute()
        // An updater with no changes builds null, so there is nothing to upload.
        assertNull(NautilusUserAttributeUpdater(empty).build())

        val updater = NautilusUserAttributeUpdater(empty)
        updater.setBirthday(NautilusZonedDateTime("1990-04-01T00:00:00+0900"))
        updater.setGender(NautilusUserGenderType.FEMALE)
        updater.setPrefecture(NautilusPrefectureCode.TOKYO)
        updater.setOption(NautilusUserOptionalAttributeKey.OPTION2, "line-user")
        NautilusUserInfo.uploadUserAttribute(updater.build()!!)

        val loaded = NautilusUserInfo.loadUserAttribute()
        // The offset timestamp reads back as a date only, in year/month/day form.
        assertEquals("1990/04/01", loaded.birthday)
        assertEquals(NautilusUserGenderType.FEMALE, loaded.gender)
        // TOKYO reads back as prefecture code 13.
        assertEquals(13, loaded.prefecture!!.prefectureCode)
        assertEquals("line-user", loaded.options!!.option2)
        // The server keeps the attributes per user id and stores the prefecture as the integer 13.
        assertEquals(13, server.attributes[NautilusIdentify.getCurrentUser()!!.pId]!!.getInt("prefecture"))

        // a removed birthday is stored as JSON null and read back as no birthday
        NautilusUserInfo.uploadUserAttribute(NautilusUserAttributeUpdater(loaded).apply { removeBirthday() }.build()!!)
        assertNull(NautilusUserInfo.loadUserAttribute().birthday)
    }
}
