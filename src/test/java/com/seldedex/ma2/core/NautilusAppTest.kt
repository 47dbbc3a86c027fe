/*
 * Covers NautilusApp.initialize against a local PlatformServer. A normal start loads config and
 * identifies the member, while a restricted app and an unreachable server fail with different
 * throwables. A further test shows AppSettings.prepare flagging a config reload when the stored
 * app version differs from the running one.
 */
package com.seldedex.ma2.core

import com.seldedex.ma2.apputil.AppSettings
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.stubs.start.PlatformServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NautilusAppTest {

    private val server = PlatformServer()
    private val application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = server.stop()

    @Test
    fun initializeFetchesConfigAndIdentifiesTheMember() {
        server.config["app_update_required_message"] = "update now"
        server.config["app_enable_inappbrowser_analytics_web_bridging"] = "true"

        // initializePlatform returns Unit on success and the throwable on failure, so comparing
        // with Unit asserts that the start succeeded.
        assertEquals(Unit, initializePlatform(application, server))

        assertTrue(NautilusConfig.isReady())
        // Values are read only after activate, and isReady first confirms that the fetch
        // completed.
        NautilusConfig.activate()
        assertEquals("update now", NautilusConfig.getValueForKey("app_update_required_message", "x").stringValue)
        // The server's value arrives as the string true and is read as a Boolean, matching the
        // Boolean default.
        assertEquals(true, NautilusConfig.getValueForKey("app_enable_inappbrowser_analytics_web_bridging", false).getBoolean())
        // A key the server did not send falls back to the default that was passed in.
        assertEquals("fallback", NautilusConfig.getValueForKey("missing_key", "fallback").stringValue)
        assertEquals(server.users.keys.single(), NautilusIdentify.getCurrentUser()!!.pId)
        assertEquals(server.users.values.single().getString("cid"), NautilusIdentify.getCurrentCId())
    }

    @Test
    fun aRestrictedAppFailsWithIllegalStateAndAnUnreachableServerWithItsError() {
        server.restricted = true
        // A restricted server still calls back, with NautilusIllegalStateException instead of
        // success.
        assertTrue(initializePlatform(application, server) is NautilusIllegalStateException)

        server.restricted = false
        System.setProperty(DevelopmentEnvironment.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        var outcome: Throwable? = null
        // initialize is called directly because initializePlatform would call server.install(),
        // which would undo the address set just above.
        NautilusApp.initialize(application, NautilusAppConfig.Builder().build(), object : NautilusGlobalEventListener {
            override fun onNautilusInitialized() {}
            override fun onNautilusInitializeFailed(throwable: Throwable) {
                outcome = throwable
            }
        })
        awaitMain { outcome != null }
        // An unreachable server fails with an IOException.
        assertTrue(outcome is java.io.IOException)
    }

    @Test
    fun aNewAppVersionFlagsTheConfigForReload() {
        initializePlatform(application, server)
        AppSettings.prepare(application)
        AppSettings.needReloadConfig = false
        // Stores an older version under the key AppSettings reads, so the next prepare sees 11.9.4
        // where the running app is 11.9.5.
        NautilusApp.cryptographyUtil.save("${AppSettings.javaClass.canonicalName}.LATEST_APP_VERSION", "11.9.4")

        AppSettings.prepare(application)

        // Because the versions differ, needReloadConfig is set and the running version is stored
        // as the latest.
        assertTrue(AppSettings.needReloadConfig)
        assertEquals("11.9.5", AppSettings.latestAppVersion)
    }
}
