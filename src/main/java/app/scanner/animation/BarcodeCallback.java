/*
 * Callback contract that delivers a detected barcode together with the frame data it came from.
 */
package app.scanner.animation;

import com.google.mlkit.vision.barcode.common.Barcode;

import jp.dalronex.android.ext.sdk.animatedscanner.RecentFrames;

public interface BarcodeCallback {
    void onBarcodeResult(Barcode barcode, RecentFrames.FrameData frameData);
}
