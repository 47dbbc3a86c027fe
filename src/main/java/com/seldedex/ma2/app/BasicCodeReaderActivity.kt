/*
 * Hosts the code reader screen and gives it camera permission handling through the Activity Result
 * API. createIntent packs a NautilusCodeReaderSetting into the intent extras. onCreate registers a
 * permission launcher. requestCameraPermission keeps the caller's callback weakly and launches the
 * request, and the result is routed back to that callback.
 */
package com.seldedex.ma2.app

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.seldedex.ma2.code_reader.NautilusCodeReaderActivity
import com.seldedex.ma2.code_reader.NautilusCodeReaderNavParams
import com.seldedex.ma2.code_reader.NautilusCodeReaderSetting
import com.seldedex.ma2.core.NautilusCameraPermissionProvider
import java.lang.ref.WeakReference

class BasicCodeReaderActivity : NautilusCodeReaderActivity() {
    companion object {
        fun createIntent(context: Context, setting: NautilusCodeReaderSetting): Intent {
            return Intent(context, BasicCodeReaderActivity::class.java)
                .apply {
                    putExtras(NautilusCodeReaderNavParams.createBundle(setting))
                }
        }
    }

    private lateinit var permissionLauncher: ActivityResultLauncher<String>
    /**
     * Held weakly, so if the callback has been collected before the result arrives, the result is
     * dropped silently.
     */
    private var callbackAccessor: WeakReference<NautilusCameraPermissionProvider.Callback>? = null
    /**
     * Never set to true in this class, so a denial always passes false to
     * onDeniedCameraPermission.
     */
    private var shouldCloseScreenWhenDenied = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set up in onCreate, so requestCameraPermission must not be called before onCreate has
        // run, or the lateinit launcher is still unset.
        permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            val callback = callbackAccessor?.get() ?: return@registerForActivityResult
            if (it) {
                callback.onGrantCameraPermission()
            }
            else {
                Toast.makeText(this, "カメラの権限を許可してください", Toast.LENGTH_LONG).show()
                // The toast is shown before the callback runs, so the message appears even if the
                // callback closes the screen.
                callback.onDeniedCameraPermission(shouldCloseScreenWhenDenied)
            }
        }
    }

    override fun requestCameraPermission(callback: NautilusCameraPermissionProvider.Callback) {
        callbackAccessor = WeakReference(callback)
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }
}
