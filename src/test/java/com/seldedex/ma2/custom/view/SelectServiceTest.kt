/*
 * Opens SelectServiceActivity from its onboarding intent and chooses the point service. It checks
 * that the activity finishes with RESULT_OK, returns the stored member number as its result, and
 * saves the choice as the selected service.
 */
package com.seldedex.ma2.custom.view

import android.app.Activity
import android.os.Looper
import android.view.View
import com.seldedex.ma2.R
import com.seldedex.ma2.app.SelectServiceActivity
import com.seldedex.ma2.common.ServiceType
import com.seldedex.ma2.common.WelciaSharedManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SelectServiceTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun choosingThePointServiceStoresItAndReturnsTheMemberNumber() {
        WelciaSharedManager(context).referenceNumber = "6000000001"
        val activity = Robolectric.buildActivity(SelectServiceActivity::class.java,
            SelectServiceActivity.createOnboardingIntent(context)).setup().get()
        activity.findViewById<View>(R.id.select_service_waon_point).performClick()
        // Idling the main looper runs whatever the click queued before the finish state and result
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The member number in the result is the one seeded into storage before the activity
        // opened.
        assertEquals("6000000001", shadowOf(activity).resultIntent.getStringExtra(SelectServiceActivity.EXTRA_REFERENCE_NUMBER))
        assertEquals(ServiceType.ServiceWAON, WelciaSharedManager(context).selectedService)
    }
}
