/*
 * Tests the camera permission flow of BasicCodeReaderActivity, using a Requester activity
 * registered through NautilusCodeReaderHandler.setRequester that records every code text handed
 * back. NautilusCodeReaderCamera.show puts a code in front of the camera. The reader reads it only
 * after the CAMERA permission result arrives as granted, and then finishes. A denied permission
 * leaves the reader open with nothing read.
 */
package com.seldedex.ma2.code_reader

import android.Manifest
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.app.BasicCodeReaderActivity
import com.seldedex.ma2.stubs.screens.ScreensTestSupport.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CodeReaderTest {

    /**
     * Both handlers return true to report the code or error as handled; codes keeps the order in
     * which they arrived for the assertions.
     */
    class Requester : FragmentActivity(), NautilusCodeReaderHandler {
        val codes = mutableListOf<String>()
        override fun handleCodeText(codeText: String): Boolean {
            codes += codeText
            return true
        }

        override fun handleCodeDetectionError(e: Exception): Boolean = true
    }

    @Test
    fun theReaderAsksForTheCameraAndHandsTheScannedCodeBack() {
        val requester = Robolectric.buildActivity(Requester::class.java).setup().get()
        // Registered before the reader is built, so the reader's results have a requester to go
        // to.
        NautilusCodeReaderHandler.setRequester(requester)
        val intent = BasicCodeReaderActivity.createIntent(
            RuntimeEnvironment.getApplication(),
            NautilusCodeReaderSetting("QRコード読み取り", "コードを枠に入れてください", NautilusCodeFormat.QR_CODE)
        )
        val reader = Robolectric.buildActivity(BasicCodeReaderActivity::class.java, intent).setup().get()
        // The description from the setting is the text of the reader's description view.
        assertEquals("コードを枠に入れてください", reader.findViewById<TextView>(R.id.nautilus_code_reader_description).text.toString())

        // a code in front of the camera is not read before the permission is granted
        NautilusCodeReaderCamera.show("SHOP-42")
        // Idling once runs any posted work, which gives the reader a chance to read the code
        // before the test checks that it did not.
        idleUntil { true }
        assertTrue(requester.codes.isEmpty())
        // The reader asked for the permission during setup, and the last request supplies the
        // request code and permissions to answer with.
        val request = shadowOf(reader).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())

        // Both steps are needed: the shadow grant makes later permission checks pass, and the
        // result callback delivers the answer to the pending request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        reader.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        idleUntil { requester.codes.isNotEmpty() }
        assertEquals(listOf("SHOP-42"), requester.codes)
        // Once the code has been handed back, the reader finishes itself.
        assertTrue(reader.isFinishing)
    }

    @Test
    fun aDeniedCameraLeavesTheReaderOpenWithoutReading() {
        val requester = Robolectric.buildActivity(Requester::class.java).setup().get()
        NautilusCodeReaderHandler.setRequester(requester)
        val intent = BasicCodeReaderActivity.createIntent(
            RuntimeEnvironment.getApplication(),
            NautilusCodeReaderSetting("QRコード読み取り", "", NautilusCodeFormat.QR_CODE)
        )
        val reader = Robolectric.buildActivity(BasicCodeReaderActivity::class.java, intent).setup().get()
        val request = shadowOf(reader).lastRequestedPermission
        // The denial is delivered before the code is shown, so any read after it would show up in
        // the assertions below.
        reader.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        NautilusCodeReaderCamera.show("SHOP-43")
        idleUntil { true }
        assertTrue(requester.codes.isEmpty())
        assertFalse(reader.isFinishing)
    }
}
