/*
 * Runs NautilusVersioning.checkVersion against a local PlatformServer and maps each callback to a
 * short label. The tests then assert which outcome is produced by the server's minimum and newest
 * versions, by an error answer, and by an unreachable host.
 */
package com.seldedex.ma2.appversioning

import com.seldedex.ma2.core.awaitMain
import com.seldedex.ma2.core.initializePlatform
import com.seldedex.ma2.stubs.start.PlatformServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NautilusVersioningTest {

    private val server = PlatformServer()

    @Before
    fun setUp() {
        initializePlatform(RuntimeEnvironment.getApplication(), server)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Idles the main looper until one of the five callbacks has set a label and returns it; a
     * check that never calls back makes awaitMain time out.
     */
    private fun check(): String {
        var outcome: String? = null
        NautilusVersioning.checkVersion(object : NautilusVersioning.Callback {
            override fun onNoUpdateAvailable() { outcome = "none" }
            override fun onAppUpdateRequired() { outcome = "required" }
            override fun onAppUpdateAvailable() { outcome = "available" }
            override fun onApiProcessFailureCheckAppVersion(error: VersioningApiError) { outcome = "api:" + error.errorMessage }
            override fun onFailureCheckAppVersion(exception: Exception) { outcome = "failure" }
        })
        awaitMain { outcome != null }
        return outcome!!
    }

    @Test
    fun theServerVersionsDecideTheOutcome() {
        server.minimumVersion = "11.9.0"
        server.newestVersion = "11.9.5"
        assertEquals("none", check())
        // The request carries the running app version 11.9.5, which equals the newest and is above
        // the minimum of 11.9.0, so no update is offered.
        assertEquals("11.9.5", server.versionChecks.last().getString("app_version"))

        server.newestVersion = "11.10.0"
        // 11.10.0 counts as newer than 11.9.5 because the middle parts are compared as numbers (10
        // > 9), even though the strings sort the other way.
        assertEquals("available", check())

        server.minimumVersion = "12.0"
        // A minimum of 12.0 lies above the app's 11.9.5, so the update becomes required even
        // though 12.0 has fewer parts.
        assertEquals("required", check())
    }

    @Test
    fun anErrorAnswerAndAnUnreachableServerFailApart() {
        server.versionCheckError = "try later"
        assertEquals("api:try later", check())

        // An unreachable settings URL ends in onFailureCheckAppVersion rather than in the
        // API-error callback.
        System.setProperty("ma2.settings.url", "http://127.0.0.1:9/")
        assertEquals("failure", check())
    }
}
