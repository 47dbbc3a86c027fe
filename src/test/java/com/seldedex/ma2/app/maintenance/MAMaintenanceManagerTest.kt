/*
 * Drives MAMaintenanceManager's check through four outcomes in one test against a local
 * PlatformServer. It watches which dialog fragment appears under the maintenance tag and how often
 * the continuation passed to checkMaintenance runs. setUp installs the server and initializes the
 * platform before each test, and tearDown stops it. The steps share one counter and one activity,
 * so each count assertion builds on the steps before it: individual maintenance, then a failed
 * check with retry, then system maintenance, then a check with maintenance off.
 */
package com.seldedex.ma2.app.maintenance

import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.seldedex.ma2.app.MainActivity
import com.seldedex.ma2.core.DevelopmentEnvironment
import com.seldedex.ma2.core.awaitMain
import com.seldedex.ma2.core.initializePlatform
import com.seldedex.ma2.identify.NautilusIdentify
import com.seldedex.ma2.stubs.start.PlatformServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MAMaintenanceManagerTest {

    private val server = PlatformServer()

    @Before
    fun setUp() {
        initializePlatform(RuntimeEnvironment.getApplication(), server)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Finds the dialog by its tag and returns null until the manager has committed one, which is
     * why callers poll with awaitMain instead of reading it once.
     */
    private fun shownDialog(activity: MainActivity): DialogFragment? =
        activity.supportFragmentManager.findFragmentByTag("MAINTENANCE_DIALOG_TAG") as? DialogFragment

    /**
     * Clicks a button of the AlertDialog behind the fragment, then idles the main looper once
     * through awaitMain { true }, so work posted by the click runs before the next assertion.
     */
    private fun press(dialog: DialogFragment, button: Int) {
        (dialog.dialog as AlertDialog).getButton(button).performClick()
        awaitMain { true }
    }

    @Test
    fun theGateHoldsTheContinuationUntilNoMaintenanceIsLeft() {
        // restored from an (empty) saved state: the main screen without its home, which needs MAApplication
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup(Bundle()).get()
        // The manager shows its dialogs in this activity's fragment manager, which is where
        // shownDialog looks, so the activity is handed over before the first check.
        MAMaintenanceManager.onActivityCreated(activity)
        var continued = 0

        // individual maintenance: the dialog shows the server's text; closing it continues
        server.individualMaintenancePIds.add(NautilusIdentify.getCurrentUser()!!.pId)
        server.maintenanceTitle = "Coupons are paused"
        MAMaintenanceManager.checkMaintenance { continued++ }
        awaitMain { shownDialog(activity) != null }
        val individual = shownDialog(activity)!!
        assertTrue(individual is IndividualMaintenanceDialogFragment)
        // The continuation is held while the dialog is open: the count is 0 before the click and 1
        // after it.
        assertEquals(0, continued)
        press(individual, DialogInterface.BUTTON_POSITIVE)
        assertEquals(1, continued)

        // a failed check offers a retry, and the retry still runs the pending continuation
        server.individualMaintenancePIds.clear()
        // Points the base URL at an address where nothing answers, so this check fails;
        // server.install() is called before the retry is pressed so the retried check reaches the
        // server again.
        System.setProperty(DevelopmentEnvironment.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        MAMaintenanceManager.checkMaintenance { continued++ }
        awaitMain { shownDialog(activity) is MaintenanceCheckFailedDialogFragment }
        server.install()
        press(shownDialog(activity)!!, DialogInterface.BUTTON_POSITIVE)
        // The retry runs the continuation left over from the failed check, which takes the count
        // from 1 to 2.
        awaitMain { continued == 2 }

        // system maintenance: closing the dialog ends the app, nothing continues
        server.systemMaintenance = true
        MAMaintenanceManager.checkMaintenance { continued++ }
        awaitMain { shownDialog(activity) is SystemMaintenanceDialogFragment }
        press(shownDialog(activity)!!, DialogInterface.BUTTON_POSITIVE)
        // Closing the system maintenance dialog finishes the activity and drops the continuation,
        // so the count stays at 2.
        assertTrue(activity.isFinishing)
        assertEquals(2, continued)

        // leave the shared state without maintenance for later tests
        server.systemMaintenance = false
        // awaitMain waits for the count to reach 3, so this check has fully finished before the
        // test returns.
        MAMaintenanceManager.checkMaintenance { continued++ }
        awaitMain { continued == 3 }
        assertFalse(server.systemMaintenance)
    }
}
