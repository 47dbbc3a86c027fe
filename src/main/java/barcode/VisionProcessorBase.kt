/*
 * Feeds camera frames to a detector one at a time, keeping only the newest waiting frame. enqueue
 * stores a frame as pending and starts it only when nothing is in flight. When a detection
 * succeeds or fails, processPending takes whatever frame arrived in the meantime, so of the frames
 * queued during one run only the latest is processed.
 */
package barcode

import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import jp.dalronex.android.ext.sdk.animatedscanner.RecentFrames.FrameData

internal abstract class VisionProcessorBase<T> {
    private var pendingImage: InputImage? = null
    private var processingImage: InputImage? = null
    private var pendingFrame: FrameData? = null

    fun processImage(image: InputImage, frameTracker: FrameData?) {
        detect(image)
            .addOnSuccessListener { this.onSuccess(frameTracker, it) }
            .addOnFailureListener {
                this.onFailure(it)
                processPending(frameTracker)
            }
    }

    open fun onFailure(e: Exception) {
        // Failed frames are skipped
    }

    abstract fun detect(image: InputImage): Task<T>

    open fun onSuccess(frameTracker: FrameData?, result: T) {
        if (result != null) {
            onBarcodeData(result as Barcode, frameTracker)
        }
        processPending(frameTracker)
    }

    @Synchronized
    private fun processPending(frameTracker: FrameData?) {
        // Setting processingImage to null when nothing is pending is what lets the next enqueue
        // start work again.
        processingImage = pendingImage
        val frame = pendingFrame
        pendingImage = null
        pendingFrame = null
        processingImage?.let {
            processImage(it, frame)
        }
    }

    @Synchronized
    fun enqueue(inputImage: InputImage, frameTracker: FrameData) {
        pendingImage = inputImage
        pendingFrame = frameTracker
        if (processingImage == null) {
            processPending(frameTracker)
        }
    }

    private fun onBarcodeData(result: Barcode, frameMetadata: FrameData?) {
        // Results are reported only for a BarcodeScannerProcessor that has frame data; it releases
        // the scanner before notifying, so later frames give null.
        if (this is BarcodeScannerProcessor && frameMetadata != null) {
            release()
            listener.onBarcodeResult(result, frameMetadata)
        }
    }
}
