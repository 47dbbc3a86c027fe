/*
 * Full-screen barcode scanner that returns the first decoded string to its caller as an activity
 * result. onCreate inflates the layout, wires the animated scanner in setupViews and checks Play
 * Services. It then either starts the camera or shows the permission-disabled layout and asks once
 * for camera permission. Camera start is retried from the permission callback (101), from the
 * settings screen (102) and from onResume. The scanning flag gates which results are returned.
 */
package jp.dalronex.android.ext.sdk

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import auth.SdkState

import barcode.BarcodeScannerProcessor

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.mlkit.vision.barcode.common.Barcode

import jp.dalronex.android.ext.sdk.animatedscanner.AnimatedScanner
import jp.dalronex.android.ext.sdk.animatedscanner.BarcodeResultTask
import jp.dalronex.android.ext.sdk.animatedscanner.RecentFrames

import java.io.IOException

import app.scanner.animation.BarcodeCallback
import app.scanner.animation.ColorCyclingGraphic
import app.scanner.animation.ScanStartListener
import app.scanner.animation.StringCallback

internal class
BarcodeScanActivity: AppCompatActivity(), StringCallback, BarcodeCallback {

    // Set true by startCamera and cleared by onString. onResume re-attaches the camera only while
    // it is true, and onString delivers a result only while it is true.
    @JvmField
    var scanning = false
    // Keeps the camera permission dialog to one request per activity instance. onResume rechecks
    // the permission only after this has been set.
    @JvmField
    var permissionRequested = false
    // Created during field initialization, before onCreate, with this activity as its argument,
    // and handed to the scanner in setupViews.
    @JvmField
    val barcodeScanningProcessor = BarcodeScannerProcessor(this)
    // Lazy so that findViewById runs on first access, which must come after setContentView. The
    // Lazy itself is exposed here, and animatedScanner below delegates to it.
    @JvmField
    val animatedScannerLazy = lazy { findViewById<AnimatedScanner>(R.id.scan_animated_scanner) }
    val animatedScanner by animatedScannerLazy
    // Switches to the enabled layout and attaches the camera to the preview. If no camera source
    // exists, the scanner is asked to create one. If attaching throws IOException, the source is
    // released and nulled so a later call creates it afresh.
    fun startCamera() {
        findViewById<ConstraintLayout>(R.id.scan_camera_permission_disabled_layout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.scan_enabled_layout).visibility = View.VISIBLE
        // The bottom action layout is made visible only when scanUsageUrlPath is non-blank;
        // otherwise its current visibility is left as is.
        if (SdkState.scanUsageUrlPath.isNullOrBlank()) {
        } else {
            findViewById<ConstraintLayout>(R.id.bottom_action_layout).visibility = View.VISIBLE
        }
        findViewById<Button>(R.id.seven_bank_help_button).visibility = View.VISIBLE

        val animatedScanner = animatedScanner
        if (animatedScanner.cameraSource == null) {
            animatedScanner.startCamera()
        }
        val cameraSource = animatedScanner.cameraSource
        if (cameraSource != null) {
            try {
                val preview = animatedScanner.preview
                preview.setGraphicOverlay(animatedScanner.overlay)
                preview.setCameraSource(cameraSource)
                preview.setIsStarted(true)
                preview.startIfCameraPermitted()
            } catch (e: IOException) {
                animatedScanner.cameraSource?.release()
                animatedScanner.cameraSource = null
            }
        }
        // Each call registers another ScanStartListener for the scanner on the preview's layout
        // pass.
        animatedScanner.preview.viewTreeObserver.addOnGlobalLayoutListener(
            ScanStartListener(animatedScanner)
        )
        // Set last, even when the camera source is still null after the attempt.
        scanning = true
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }
    private fun openHelpPage(view: View) {
        val intent = Intent(this, PayPayActivity::class.java)
        intent.putExtra("SHOULD_SHOW_HELP_PAGE", true)
        startActivity(intent)
    }

    // Request code 102 routes the return from the settings screen to onActivityResult.
    private fun openAppSettings(view: View) {
        // open the app settings screen so the camera permission can be granted there
        startActivityForResult(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", packageName, null)
            ),
            102
        )
    }

    // Flips the camera between torch and off and updates the icon. For example, a source in off
    // mode becomes torch and shows the flash icon. With no camera source, flashMode stays empty,
    // so the icon falls to the flash-off image.
    private fun toggleFlash(imageView: ImageView, view: View) {
        // Toggle the flash when clicked
        val cameraSource = animatedScanner.cameraSource
        var flashMode = ""
        cameraSource?.let {
            flashMode = if (cameraSource.flashMode != "torch") {
                "torch"
            } else {
                "off"
            }
            cameraSource.setFlashMode(flashMode)
        }
        val flashResource = if (flashMode == "torch") {
            R.drawable.paypay_sdk_ic_flash
        } else {
            R.drawable.paypay_sdk_ic_flashoff
        }
        // set the image resource once toggled
        imageView.setImageDrawable(baseContext.getDrawable(
            flashResource))
    }

    // Must run after setContentView, since it looks up views in the activity layout. The scanner's
    // preview, overlay and container are taken from the inflated capture layout before its
    // startCamera call. Later camera code reads preview and overlay from these fields.
    fun setupViews() {
        animatedScanner.setOnAnimationListener(this)
        animatedScanner.setBarcodeScanningProcessor(barcodeScanningProcessor)
        View.inflate(animatedScanner.context, R.layout.paypay_sdk_barcode_capture, animatedScanner)
        animatedScanner.preview = animatedScanner.findViewById(R.id.preview)
        animatedScanner.overlay = animatedScanner.findViewById(R.id.graphicOverlay)

        animatedScanner.container = animatedScanner.findViewById(R.id.animated_scanner_root_layout)
        animatedScanner.startCamera()

        // Margin layouts to account for OS status bars.
        val viewBackArrowIcon = findViewById<View>(R.id.scan_back_action)
        val viewHeader = findViewById<View>(R.id.scanner_header)
        val layoutBackArrowIcon = viewBackArrowIcon.layoutParams as ConstraintLayout.LayoutParams
        val layoutHeader = viewHeader.layoutParams as ConstraintLayout.LayoutParams
        // Uses the system status bar height when that platform resource exists, otherwise a fixed
        // fallback dimension. For example, a 72 px status bar plus a 36 px dimen_12 gives a 108 px
        // top margin for both the back arrow and the header.
        val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (statusBarId > 0) resources.getDimensionPixelSize(statusBarId)
        else resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_24)
        val topMargin =  statusBarHeight + resources.getDimensionPixelSize(R.dimen.paypay_sdk_dimen_12)
        layoutBackArrowIcon.topMargin =  topMargin
        viewBackArrowIcon.layoutParams = layoutBackArrowIcon
        layoutHeader.topMargin =  topMargin
        viewHeader.layoutParams = layoutHeader

        val imageView = findViewById<ImageView>(R.id.scan_icon_flash)
        imageView.setOnClickListener {
            toggleFlash(imageView, it)
        }
        findViewById<Button>(R.id.scan_camera_permission_disabled_button).setOnClickListener(this::openAppSettings)


        val sevenBankBtn: Button = findViewById(R.id.seven_bank_help_button)
        val bottomActionLayout: ConstraintLayout = findViewById(R.id.bottom_action_layout)
        // Bottom actions show only when SdkState.scanUsageUrlPath is non-blank.
        if (SdkState.scanUsageUrlPath.isNullOrBlank()) {
            bottomActionLayout.visibility = View.GONE
        } else {
            bottomActionLayout.visibility = View.VISIBLE
        }
        sevenBankBtn.visibility = View.VISIBLE
        sevenBankBtn.setOnClickListener(this::openHelpPage)

        val imageBackArrow = findViewById<ImageView>(R.id.scan_back_action)
        imageBackArrow.setOnClickListener(this::onBackClicked)
    }

    // Only request 102 is handled. Any result other than RESULT_OK shows the disabled layout,
    // without checking the permission itself.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 102) {
            // when returning from the app settings screen
            if (resultCode == Activity.RESULT_OK) {
                startCamera()
            } else {
                findViewById<ConstraintLayout>(R.id.scan_camera_permission_disabled_layout).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.scan_enabled_layout).visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.paypay_sdk_activity_barcode_scan)
        setupViews()

        // If Play Services is unavailable, its error dialog is shown when one exists, and setup
        // continues regardless.
        val availability = GoogleApiAvailability.getInstance()
        val code = availability.isGooglePlayServicesAvailable(this)
        if (code != ConnectionResult.SUCCESS) {
            val dialog = availability.getErrorDialog(this, code, 0)
            dialog?.show()
        }

        if (checkSelfPermission(
                android.Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startCamera()
        } else {
            findViewById<ConstraintLayout>(R.id.scan_camera_permission_disabled_layout).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.scan_enabled_layout).visibility =
                View.GONE
            // The answer to this request arrives in onRequestPermissionsResult under code 101.
            if (!permissionRequested) {
                requestPermissions(arrayOf(android.Manifest.permission.CAMERA), 101)
                permissionRequested = true
            }
        }

        // Both the prod and canary flavors set FLAG_SECURE; any other flavor still allows
        // screenshots.
        if (BuildConfig.FLAVOR == "prod" || BuildConfig.FLAVOR == "canary") {
            // For production, prevent screenshots
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }

    }

    override fun onResume() {
        super.onResume()

        // Restarts the camera only after a permission request has been made, for example after the
        // user grants access in the system dialog or in settings.
        if (permissionRequested) {
            if (checkSelfPermission(
                    android.Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                startCamera()
            } else {
                findViewById<ConstraintLayout>(R.id.scan_camera_permission_disabled_layout).visibility =
                    View.VISIBLE
                findViewById<ConstraintLayout>(R.id.scan_enabled_layout).visibility =
                    View.GONE
                if (!permissionRequested) {
                    requestPermissions(arrayOf(android.Manifest.permission.CAMERA), 101)
                    permissionRequested = true
                }
            }
        }


        // Re-attaches the camera when permission is held and scanning is set. The scanner is
        // stopped first, then the same attach steps as startCamera run, without changing layouts
        // or the flag. Because startCamera sets scanning, a resume that just ran it above also
        // runs this block.
        if (checkSelfPermission(
                android.Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED &&
            scanning
        ) {
            val animatedScanner = animatedScanner
            animatedScanner.stopScanning()
            if (animatedScanner.cameraSource == null) {
                animatedScanner.startCamera()
            }
            val cameraSource = animatedScanner.cameraSource
            if (cameraSource != null) {
                try {
                    val preview = animatedScanner.preview
                    preview.setGraphicOverlay(animatedScanner.overlay)
                    preview.setCameraSource(cameraSource)
                    preview.setIsStarted(true)
                    preview.startIfCameraPermitted()
                } catch (e: IOException) {
                    animatedScanner.cameraSource?.release()
                    animatedScanner.cameraSource = null
                }
            }
            animatedScanner.preview.viewTreeObserver.addOnGlobalLayoutListener(
                ScanStartListener(
                    animatedScanner
                )
            )
        }
    }

    // Only the first string received while scanning is returned; the flag is cleared before
    // finishing, so later callbacks are ignored. The caller reads the string from the
    // RESULT_QR_CODE_SCANNED_DATA extra, returned with RESULT_OK.
    override fun onString(resultCode: String) {
        if (scanning) {
            scanning = false
            val intent = Intent()
            intent.putExtra("RESULT_QR_CODE_SCANNED_DATA", resultCode)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // Posts the result task to the scanner view's queue, so it runs on the UI thread with a new
    // ColorCyclingGraphic on the scanner's overlay.
    override fun onBarcodeResult(barcode: Barcode, frame: RecentFrames.FrameData) {
        val animatedScanner = animatedScanner
        val animatedLayer = ColorCyclingGraphic(animatedScanner.overlay)
        val barcodeResultTask = BarcodeResultTask(
            animatedScanner,
            frame,
            animatedLayer,
            barcode
        )
        animatedScanner.post(barcodeResultTask)
    }


    // Stops the scanner before the superclass tears the activity down.
    override fun onDestroy() {
        val animatedScanner = animatedScanner
        animatedScanner.stopScanning()
        super.onDestroy()
    }

    // Only request 101 starts the camera, and only when it is granted. A denial leaves in place
    // the disabled layout shown by onCreate.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            101 -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.firstOrNull() != null &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCamera()
                }
            }

            else -> {
                // Ignore all other requests.
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
