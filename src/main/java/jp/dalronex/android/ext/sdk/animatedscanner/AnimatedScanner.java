/*
 * A camera barcode-scanner view that holds the parts of one scan session: the processor and
 * listener set by the two setters, the camera source built in startCamera, and the preview,
 * container, overlay views and animator that other classes fill in. stopScanning removes the
 * overlay views and stops the preview's camera, and onDetachedFromWindow runs it and then releases
 * that camera.
 */
package jp.dalronex.android.ext.sdk.animatedscanner;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import app.scanner.animation.ColorCyclingGraphic;
import app.scanner.animation.ScanOverlayView;
import app.scanner.animation.StringCallback;
import barcode.BarcodeScannerProcessor;
import camera.CameraSource;

import jp.dalronex.android.ext.sdk.animatedscanner.camera.CameraSourcePreview;
import jp.dalronex.android.ext.sdk.animatedscanner.camera.GraphicOverlay;

public class AnimatedScanner extends FrameLayout {
	public BarcodeScannerProcessor processor;
	public StringCallback listener;

	public int scanState = 0;
	public CameraSourcePreview preview;
	public GraphicOverlay<ColorCyclingGraphic> overlay;
	public CameraSource cameraSource;
	public CornerOverlayView overlayView;
	public ValueAnimator animator;
	public ScanOverlayView scanOverlay;
	public int lastScanOffset;


	public AnimatedScanner(Context context) {
		super(context);
	}

	public AnimatedScanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	public FrameLayout container;


	/**
	 * Returns silently when camera permission is missing, so cameraSource keeps its old value. The
	 * processor must already be set, because it is handed to the builder. The result goes to
	 * cameraSource, not to preview.cameraSource, which the stop and release paths use.
	 */
	public final void startCamera() {
		if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}

		CameraSource.CameraSourceBuilder cameraSourceBuilder = new CameraSource.CameraSourceBuilder(getContext(), processor);
		CameraSource source = cameraSourceBuilder.cameraSource;
		source.facing = 0;
		source.requestedPreviewWidth = 1600;
		source.requestedPreviewHeight = 1200;
		source.requestedFps = 60.0f;
		source.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
		cameraSource = cameraSourceBuilder.build();
	}

	public final void stopScanning() {
		// 1. アニメーションの停止 (アニメーション呼び出しがこれ以上発生しないようにする)
		if (animator != null && animator.isRunning()) {
			animator.cancel();
			animator = null;
		}
		// container is read without a null check, so it must be assigned before this runs; each
		// overlay view is removed and nulled only if it is currently a child of container.
		if (container.indexOfChild(scanOverlay) != -1) {
			container.removeView(scanOverlay);
			scanOverlay = null;
		}
		if (container.indexOfChild(overlayView) != -1) {
			container.removeView(overlayView);
			overlayView = null;
		}

		// 2. カメラの停止
		if (preview != null) {
			CameraSource source = preview.cameraSource;
			if (source != null) {
				source.stop();
			}
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// リソースの解放
		// 1. アニメーションの停止と View の削除
		stopScanning();

		// 2. CameraSourcePreview のカメラソースの解放
		if (preview != null) {
			// Because the buffer pool is cleared and preview.cameraSource is nulled after release,
			// a later stopScanning finds no source and skips its stop call.
			CameraSource source = preview.cameraSource;
			if (source != null) {
				source.release();
				preview.cameraSource.bufferPool.buffers.clear();
				preview.cameraSource = null;
			}
		}

		// 3. リスナーの解放
		if (listener != null) {
			listener = null;
		}
	}

	public void setOnAnimationListener(StringCallback listener) {
		this.listener = listener;
	}

	public void setBarcodeScanningProcessor(BarcodeScannerProcessor processor) {
		this.processor = processor;
	}


}
