package li.yapp.sdk.features.ar

import android.Manifest
import android.content.Intent
import android.widget.TextView
import li.yapp.sdk.R
import li.yapp.sdk.ScreenHost
import li.yapp.sdk.application.YLApplication
import li.yapp.sdk.features.ar.presentation.view.YLARCoreActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = YLApplication::class)
class YLARCoreActivityTest {
    internal fun launch(requestUrl: String, controller: String?): YLARCoreActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), YLARCoreActivity::class.java)
            .putExtra(YLARCoreActivity.EX_REQUEST_URL, requestUrl)
        // The controller extra is set only when a controller is given, so a null leaves it absent
        // rather than present with a null value.
        controller?.let { intent.putExtra(YLARCoreActivity.EX_CONTROLLER, it) }
        val activity = Robolectric.buildActivity(YLARCoreActivity::class.java, intent).setup().get()
        // Idling lets the activity show its dialog before the caller reads it.
        ScreenHost.idle()
        return activity
    }

    private fun shownMessage() =
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    @Test
    fun launcherSaysWhenThisDeviceCannotDoArOrTextRecognition() {
        val app = RuntimeEnvironment.getApplication()
        launch("https://service.example/ar/1", "arsnap")
        assertEquals(app.getString(R.string.arcore_message_not_support_ar), shownMessage())

        // No controller and an ocr URL take the text-recognition path and get its own message.
        launch("https://service.example/ocr?lang=ja", null)
        assertEquals(app.getString(R.string.arcore_message_not_support_ocr), shownMessage())

        // the augmented-image screen asks the device (the stand-in has no AR) once the camera is allowed
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = launch("https://service.example/ar/2", "image")
        assertEquals(app.getString(R.string.arcore_message_not_support_ar), shownMessage())
        // button1 is the dialog's positive button, and clicking it finishes the activity once the
        // looper runs.
        ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.button1).performClick()
        ScreenHost.idle()
        assertEquals(true, activity.isFinishing)
    }
}
