/*
 * Base screen for scanning codes with the camera. It reads its title, description and format from
 * the launching intent. It asks for camera permission at most once per instance and runs the
 * scanner only between resume and pause. Each detected text or error goes to the handler found
 * through NautilusCodeReaderHandler, whose answer decides whether the screen closes.
 */
package com.seldedex.ma2.code_reader

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.seldedex.ma2.core.NautilusCameraPermissionProvider
import com.seldedex.ma2.tools.logging.Plank

/**
 * コードの読み取り画面. カメラの権限を [requestCameraPermission] で求め、許可されたらカメラで読み取り、
 * 読み取ったテキストを画面を開いた側の [NautilusCodeReaderHandler] に渡す.
 */
abstract class NautilusCodeReaderActivity : AppCompatActivity(), NautilusCameraPermissionProvider {

    private lateinit var setting: NautilusCodeReaderSetting
    private var permissionRequested = false
    private var reading = false

    private val detectorListener = object : NautilusCodeReaderCamera.Listener {
        override fun onCodeDetected(codeText: String) {
            val handler = NautilusCodeReaderHandler.find()
            // Without a registered handler the result has nowhere to go, so the screen closes; a
            // handler returning false keeps the scanner running.
            if (handler == null || handler.handleCodeText(codeText)) close()
        }

        override fun onDetectionError(e: Exception) {
            val handler = NautilusCodeReaderHandler.find()
            if (handler == null || handler.handleCodeDetectionError(e)) close()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_nautilus_code_reader)
        setting = NautilusCodeReaderNavParams.parse(intent.extras)
        findViewById<Toolbar>(R.id.toolbar).apply {
            title = setting.title
            setNavigationOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.nautilus_code_reader_description).text = setting.description
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so permission granted outside the app starts scanning when the
        // user returns.
        if (hasCameraPermission()) {
            startReading()
        } else if (!permissionRequested) {
            // Set before asking, so the next resume does not ask again; after a denial that leaves
            // the screen open, the screen stays open without scanning.
            permissionRequested = true
            requestCameraPermission(object : NautilusCameraPermissionProvider.Callback {
                override fun onGrantCameraPermission() {
                    startReading()
                }

                override fun onDeniedCameraPermission(shouldCloseScreen: Boolean) {
                    Plank.w("camera permission denied")
                    if (shouldCloseScreen) finish()
                }
            })
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the camera whenever the screen leaves the foreground; onResume starts it again.
        stopReading()
    }

    private fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    private fun startReading() {
        // Makes repeated starts harmless, so a permission grant that arrives after onResume has
        // already started scanning does not start it a second time.
        if (reading || isFinishing) return
        reading = true
        NautilusCodeReaderCamera.start(setting.codeFormat, detectorListener)
    }

    private fun stopReading() {
        if (!reading) return
        reading = false
        NautilusCodeReaderCamera.stop(detectorListener)
    }

    private fun close() {
        stopReading()
        finish()
    }
}
