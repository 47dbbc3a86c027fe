/*
 * Both onLayout and the surface callback call startIfCameraPermitted, so whichever of them runs
 * last is the one that actually starts the source. A start happens only after setIsStarted(true)
 * has been called and a source has been set. The isStarted flag is cleared after one start, so
 * later layouts or a re-created surface do not start the source again on their own. When an
 * overlay is set, it is told the preview size and the camera facing at the moment of the start.
 */
package jp.dalronex.android.ext.sdk.animatedscanner.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import java.io.IOException;

import camera.CameraSource;

/**
 * Shows the camera preview in a SurfaceView, fills this view with it, and starts the camera
 * source once both a start was asked for and the surface exists.
 */
public class CameraSourcePreview extends ViewGroup {
    public CameraSource cameraSource;
    private GraphicOverlay graphicOverlay;
    private final SurfaceView surfaceView;
    private boolean isStarted;
    /**
     * Set true by surfaceCreated and false by surfaceDestroyed; a start is only attempted while it
     * is true.
     */
    private boolean surfaceAvailable;
    /**
     * The size from the last onLayout, returned by getChildWidth and getChildHeight; both are 0
     * before the first layout.
     */
    private int childWidth;
    private int childHeight;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    public void setGraphicOverlay(GraphicOverlay overlay) {
        graphicOverlay = overlay;
    }

    public void setCameraSource(CameraSource source) {
        // The old source is stopped only when a different one replaces it; setting the same source
        // again leaves it running.
        if (cameraSource != null && cameraSource != source) {
            cameraSource.stop();
        }
        cameraSource = source;
    }

    public void setIsStarted(boolean started) {
        isStarted = started;
    }

    /** Starts the source when the camera permission is granted and the surface is ready. */
    public void startIfCameraPermitted() throws IOException {
        // Without the camera permission this returns quietly and leaves isStarted set, so a later
        // call can still start the source once permission is granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (isStarted && surfaceAvailable && cameraSource != null) {
            cameraSource.start(surfaceView.getHolder());
            if (graphicOverlay != null) {
                // For a preview reported as 1280x720, the overlay gets width 720 and height 1280,
                // whichever way round the source gives them.
                int width = cameraSource.getPreviewWidth();
                int height = cameraSource.getPreviewHeight();
                // The preview is shown in portrait, so the overlay sees the frame turned.
                graphicOverlay.setCameraInfo(Math.min(width, height), Math.max(width, height),
                        cameraSource.facing);
                graphicOverlay.clearGraphics();
            }
            // Cleared after one start, so the source starts again only after another
            // setIsStarted(true).
            isStarted = false;
        }
    }

    public int getChildWidth() {
        return childWidth;
    }

    public int getChildHeight() {
        return childHeight;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        childWidth = right - left;
        childHeight = bottom - top;
        // Every child, the SurfaceView included, is laid out to fill this view from its top-left
        // corner.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, childWidth, childHeight);
        }
        // Layout may be the last condition to arrive, so a start is tried here too; an IOException
        // from the source goes no further than this catch.
        try {
            startIfCameraPermitted();
        } catch (IOException ignored) {
        }
    }

    private final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The surface may be the last condition to arrive, so a start is tried as soon as it
            // exists.
            surfaceAvailable = true;
            try {
                startIfCameraPermitted();
            } catch (IOException ignored) {
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // With the surface gone, later start attempts wait for the next surfaceCreated.
            surfaceAvailable = false;
        }
    }
}
