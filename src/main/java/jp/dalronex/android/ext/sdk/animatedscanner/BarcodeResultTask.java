/*
 * Runs once a barcode has been found in a frame and moves the scanner from live scanning to
 * showing the result. When a scan overlay is present, it freezes that frame in a CornerOverlayView
 * drawn at the overlay's rectangle, maps the barcode's corners into view coordinates, posts a
 * ScanAnimationRunnable with them and the decoded value, and stops the camera. Without a scan
 * overlay it skips the animation, hands the value straight to the listener, stops the camera and
 * empties its buffer pool.
 */
package jp.dalronex.android.ext.sdk.animatedscanner;

import android.graphics.Point;

import app.scanner.animation.ColorCyclingGraphic;
import app.scanner.animation.ScanAnimationRunnable;
import camera.CameraSource;

import com.google.mlkit.vision.barcode.common.Barcode;

import jp.dalronex.android.ext.sdk.animatedscanner.camera.GraphicOverlay;

public final class BarcodeResultTask implements Runnable {
	public final AnimatedScanner scanner;
	public final RecentFrames.FrameData frame;
	public final ColorCyclingGraphic barcodeGraphic;
	public final Barcode barcode;

	public BarcodeResultTask(AnimatedScanner scanner, RecentFrames.FrameData frame, ColorCyclingGraphic barcodeGraphic, Barcode barcode) {
		this.scanner = scanner;
		this.frame = frame;
		this.barcodeGraphic = barcodeGraphic;
		this.barcode = barcode;
	}

	@Override
	public final void run() {
		scanner.container.removeView(scanner.scanOverlay);
		if (scanner.scanOverlay != null) {
			// The scan overlay's float rectangle is rounded to pixel corners, clockwise from
			// top-left, and passed with the frame and the preview child's width and height, which
			// size the frozen image.
			Point topLeft = new Point(Math.round(scanner.scanOverlay.left), Math.round(scanner.scanOverlay.top));
			Point topRight = new Point(Math.round(scanner.scanOverlay.right), Math.round(scanner.scanOverlay.top));
			Point bottomRight = new Point(Math.round(scanner.scanOverlay.right), Math.round(scanner.scanOverlay.bottom));
			Point bottomLeft = new Point(Math.round(scanner.scanOverlay.left), Math.round(scanner.scanOverlay.bottom));
			scanner.overlayView = new CornerOverlayView(scanner.getContext(), topLeft, topRight, bottomRight, bottomLeft, frame, scanner.preview.getChildWidth(), scanner.preview.getChildHeight());
			scanner.container.addView(scanner.overlayView);

			// バーコードの四隅をプレビュー座標からビュー座標へ変換する (facing が 1 のときは X を左右反転)
			GraphicOverlay overlay = barcodeGraphic.overlay;
			Point[] cornerPoints = barcode.getCornerPoints();
			// Each corner is scaled by the factors GraphicOverlay computed on its last draw,
			// canvas size over preview size; when facing is 1 the x value is mirrored against the
			// overlay width. With a 2000-pixel-wide preview on a 1000-pixel overlay the factor is
			// 0.5, so x = 400 becomes 200, or 1000 - 200 = 800 when mirrored. The barcode must
			// report at least four corner points.
			int cornerX0 = Math.round(overlay.facing == 1 ? overlay.getWidth() - cornerPoints[0].x * overlay.widthScaleFactor : overlay.widthScaleFactor * cornerPoints[0].x);
			int cornerY0 = Math.round(cornerPoints[0].y * overlay.heightScaleFactor);
			int cornerX1 = Math.round(overlay.facing == 1 ? overlay.getWidth() - cornerPoints[1].x * overlay.widthScaleFactor : overlay.widthScaleFactor * cornerPoints[1].x);
			int cornerY1 = Math.round(cornerPoints[1].y * overlay.heightScaleFactor);
			int cornerX2 = Math.round(overlay.facing == 1 ? overlay.getWidth() - cornerPoints[2].x * overlay.widthScaleFactor : overlay.widthScaleFactor * cornerPoints[2].x);
			int cornerY2 = Math.round(cornerPoints[2].y * overlay.heightScaleFactor);
			int cornerX3 = Math.round(overlay.facing == 1 ? overlay.getWidth() - cornerPoints[3].x * overlay.widthScaleFactor : overlay.widthScaleFactor * cornerPoints[3].x);
			int cornerY3 = Math.round(cornerPoints[3].y * overlay.heightScaleFactor);
			String displayValue = barcode.getDisplayValue();
			scanner.post(new ScanAnimationRunnable(scanner, cornerX0, cornerY0, cornerX1, cornerY1, cornerX2, cornerY2, cornerX3, cornerY3, displayValue));

			// The preview's source is only stopped here, while scanner.cameraSource is released
			// unconditionally, so startCamera must have set it before this branch runs.
			if (scanner.preview != null) {
				CameraSource source = scanner.preview.cameraSource;
				if (source != null) {
					source.stop();
				}
				scanner.cameraSource.release();
			}
		} else {
			// In this branch no animation runs, so the listener, when set, receives the decoded
			// display value directly.
			if (scanner.listener != null) {
				scanner.listener.onString(barcode.getDisplayValue());
			}
			if (scanner.preview != null) {
				CameraSource source = scanner.preview.cameraSource;
				if (source != null) {
					source.stop();
				}
				CameraSource cameraSrc = scanner.preview.cameraSource;
				if (cameraSrc != null) {
					cameraSrc.bufferPool.buffers.clear();
				}
			}
		}
	}
}
