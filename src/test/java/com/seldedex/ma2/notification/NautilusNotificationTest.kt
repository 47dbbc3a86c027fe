/*
 * Checks that the device is registered with the platform for the current member and then receives
 * the member's push target. The platform runs against a local `PlatformServer`, and each listener
 * stores its outcome in a variable the test waits on. The server's recorded device JSON is then
 * checked for the member's `pid` and first target value.
 */
package com.seldedex.ma2.notification

import com.seldedex.ma2.core.RegistrationTarget
import com.seldedex.ma2.core.awaitMain
import com.seldedex.ma2.core.initializePlatform
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.stubs.start.PlatformServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NautilusNotificationTest {

    /**
     * Serves the platform's responses and records the registered devices; it is stopped after each
     * test.
     */
    private val server = PlatformServer()

    @After
    fun tearDown() = server.stop()

    @Test
    fun theDeviceIsRegisteredForTheMemberAndGetsItsPushTarget() {
        initializePlatform(RuntimeEnvironment.getApplication(), server)
        // The member, and its pId, come from the platform initialisation above.
        val pId = NautilusIdentify.getCurrentUser()!!.pId
        // Becomes `Unit` on success, or the error or exception on failure. It stays null until a
        // callback runs.
        var registered: Any? = null
        NautilusNotification.registerNotificationDevice(object : NautilusNotification.RegisterNotificationDeviceListener {
            override fun onSuccess(result: Unit) { registered = result }
            override fun onApiProcessFailure(error: NotificationApiError) { registered = error }
            override fun onFailure(exception: Exception) { registered = exception }
        })
        awaitMain { registered != null }
        assertEquals(Unit, registered)
        // Exactly one device must have been recorded, and it must carry the member's pId.
        val device = server.devices.values.single()
        assertEquals(pId, device.getString("pid"))

        var target: Any? = null
        // The target is registered by pId. The device's first target `value` must then equal that
        // pId.
        NautilusNotification.registerPushTarget(RegistrationTarget.PId(pId), object : NautilusNotification.RegisterPushTargetResponseListener {
            override fun onSuccess(result: Unit) { target = result }
            override fun onApiProcessFailure(error: NotificationApiError) { target = error }
            override fun onFailure(exception: Exception) { target = exception }
        })
        awaitMain { target != null }
        assertEquals(pId, device.getJSONArray("targets").getJSONObject(0).getString("value"))
    }
}
