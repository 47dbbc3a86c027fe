/*
 * Runs ML Kit scanning on camera frames for QR and Code 128 only, turning each frame into at most
 * one Barcode or null. The base class drives detect; QR codes pass straight through, while Code
 * 128 reads are held in a ScanState until one value stays stable long enough. release stops
 * scanning for good: later frames skip the scanner, and the tracker is cleared and the client
 * closed.
 */
package barcode

import android.text.TextUtils
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import app.scanner.animation.BarcodeCallback
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean

internal class BarcodeScannerProcessor(val listener: BarcodeCallback) :
    VisionProcessorBase<Barcode?>() {
    private val scannerClient: BarcodeScanner by lazy {
        BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder().setBarcodeFormats(
                Barcode.FORMAT_QR_CODE,
                Barcode.FORMAT_CODE_128
            ).build()
        )
    }
    /**
     * While this is false, detect never calls the scanner and every frame yields a null result.
     * It starts true and release clears it.
     */
    private val isRunning = AtomicBoolean(true)
    private val tracker = ScanState()

    fun release() {
        isRunning.set(false)
        tracker.reset()
        try {
            // An IOException from close is swallowed, so release still finishes after the flag and
            // tracker are already cleared.
            scannerClient.close()
        } catch (ex: IOException) {
            // Ignore on shutdown
        }
    }

    override fun detect(image: InputImage): Task<Barcode?> {
        return if (isRunning.get()) {
            scannerClient.process(image).continueWith { filterResult(it) }
        } else {
            // Gives callers a task resolving to null, so the base class still gets a result after
            // release.
            Tasks.call { emptyResult() }
        }
    }

    // A Code 128 barcode is only reported once the same value was read at least
    // three times and for at least two seconds; QR codes are reported at once.
    private fun filterResult(task: Task<List<Barcode>>): Barcode? {
        // Only the first barcode in a frame counts; an empty list yields null.
        val barcode = task.result.firstOrNull() ?: return null
        return when (barcode.format) {
            Barcode.FORMAT_CODE_128 -> {
                with(tracker) {
                    val value: String = barcode.displayValue ?: ""
                    when {
                        // Starts a new streak at count 1; a barcode with no display value is never
                        // reported, because storing an empty string brings the next frame back
                        // here.
                        lastValue.isNullOrEmpty() == true || firstSeen == null -> {
                            lastValue = value
                            firstSeen = Calendar.getInstance()
                            repeatCount = 1
                            null
                        }
                        else -> {
                            val now = Calendar.getInstance()
                            val highlightDurationMillis =
                                now.timeInMillis - (firstSeen ?: now).timeInMillis
                            if (TextUtils.equals(lastValue, barcode.displayValue)) {
                                repeatCount += 1
                                // Example: reads at 0, 900 and 1,800 ms reach count 3 but only
                                // 1,800 ms, so nothing is reported; a fourth read at 2,100 ms
                                // passes and the tracker resets.
                                if (highlightDurationMillis >= 2_000 && repeatCount >= 3) {
                                    reset()
                                    barcode
                                } else {
                                    null
                                }
                            } else {
                                // A different value restarts the streak from this frame.
                                lastValue = value
                                firstSeen = now
                                repeatCount = 1
                                null
                            }
                        }
                    }
                }
            }
            Barcode.FORMAT_QR_CODE -> barcode
            else -> null
        }
    }

    private class ScanState {
        var lastValue = ""
        var firstSeen: Calendar? = null
        var repeatCount: Int = 0

        fun reset() {
            lastValue = ""
            repeatCount = 0
            firstSeen = null
        }
    }
}

/**
 * Gives the null result for frames that arrive after release.
 */
private fun emptyResult(): Barcode? {
    return null
}
