/*
 * Drives the barcode scan activity through Robolectric's shadow camera with synthetic NV21 preview
 * frames and expects it to finish with the QR text as its result. Also checks CornerOverlayView's
 * NV21-to-ARGB conversion on a single 2x2 block.
 */
package jp.dalronex.android.ext.sdk

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.hardware.Camera
import android.os.Looper
import android.view.SurfaceView
import camera.CameraSource
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.time.Duration
import jp.dalronex.android.ext.sdk.animatedscanner.AnimatedScanner
import jp.dalronex.android.ext.sdk.animatedscanner.CornerOverlayView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowCamera

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeScanActivityTest {

    /** A camera preview frame (NV21) showing a QR code of [text] on white. */
    private fun qrFrame(text: String, width: Int, height: Int): ByteArray {
        // The code square is three quarters of the shorter side and is centered in the frame.
        val size = minOf(width, height) * 3 / 4
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
        // NV21 needs width*height*3/2 bytes. Filling them all with 128 leaves the chroma neutral,
        // and only the luma is drawn below.
        val frame = ByteArray(width * height * 3 / 2) { 128.toByte() }
        val left = (width - size) / 2
        val top = (height - size) / 2
        for (y in 0 until height) for (x in 0 until width) {
            val inCode = x - left in 0 until size && y - top in 0 until size
            // Dark modules get luma 0 and every other pixel gets 255, so the code is black on
            // white.
            frame[y * width + x] = if (inCode && matrix[x - left, y - top]) 0 else 255.toByte()
        }
        return frame
    }

    @Test
    fun theScannerReadsAQrCodeFromTheCameraFrames() {
        shadowOf(PayTestSupport.app).grantPermissions(Manifest.permission.CAMERA)
        // Granting the camera permission and registering one back-facing camera lets the activity
        // open a camera.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val activity = Robolectric.buildActivity(BarcodeScanActivity::class.java).setup().get()
        val scanner = activity.findViewById<AnimatedScanner>(R.id.scan_animated_scanner)

        // The preview surface comes up and the camera starts.
        val surface = (0 until scanner.preview.childCount).map { scanner.preview.getChildAt(it) }
            .filterIsInstance<SurfaceView>().single()
        // Robolectric's fake surface holder does not create a surface itself, so the registered
        // callbacks are called by hand to start the camera.
        shadowOf(surface).fakeSurfaceHolder.callbacks.toList().forEach { it.surfaceCreated(surface.holder) }
        val source = scanner.preview.cameraSource!!
        // The camera is a private field of CameraSource, so it is read by reflection to reach its
        // shadow.
        val camera = CameraSource::class.java.getDeclaredField("camera").apply { isAccessible = true }
            .get(source) as Camera
        assertTrue(shadowOf(camera).isPreviewing)

        // A blank frame reads nothing; the next one shows the code.
        shadowOf(camera).invokePreviewCallback(ByteArray(source.previewWidth * source.previewHeight * 3 / 2))
        shadowOf(camera).invokePreviewCallback(qrFrame(CODE, source.previewWidth, source.previewHeight))
        // Polls for up to 100 rounds, idling the main looper 50 ms and sleeping 5 ms each round,
        // and stops once the activity finishes.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (activity.isFinishing) break
            Thread.sleep(5)
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(CODE, shadowOf(activity).resultIntent.getStringExtra("RESULT_QR_CODE_SCANNED_DATA"))
    }

    @Test
    fun theFrozenFrameKeepsItsColours() {
        // one 2x2 NV21 block: luma 100, then V (Cr) and U (Cb) both 192, read as 63 each
        val argb = CornerOverlayView.convertNv21ToArgb(byteArrayOf(100, 100, 100, 100, 192.toByte(), 192.toByte()), 2, 2)
        // BT.601: r = y + 1.402 Cr, g = y - 0.344 Cb - 0.714 Cr, b = y + 1.772 Cb (the shifts round)
        assertEquals(188.0, Color.red(argb[0]).toDouble(), 8.0)
        // Traced through the shifts with y 100 and u = v = 63: r = 100+63+15+7+1 = 186 (expected
        // 188), g = 100-15-3-1-31-7-3-1 = 39 (expected 33), b = 100+63+31+15+0 = 209 (expected
        // 212). All three are within the tolerance of 8.
        assertEquals(33.0, Color.green(argb[0]).toDouble(), 8.0)
        assertEquals(212.0, Color.blue(argb[0]).toDouble(), 8.0)
    }

    private companion object {
        const val CODE = "https://qr.example/pay/77"
    }
}
