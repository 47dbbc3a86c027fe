/*
 * Opens the camera with the requested settings, starts its preview and passes each NV21 frame
 * through FrameCallback to recentFrames and the barcode processor. start() builds the camera in
 * createCamera, which picks the nearest preview size and frame-rate range, reads back the size
 * actually used and gives the camera four buffers of that size. cameraLock guards the camera and
 * the buffer pool across start, stop, release and setFlashMode. After stop() or release() has
 * freed the camera and emptied the pool, start() can open it again.
 */
package camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.google.mlkit.vision.common.InputImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import barcode.BarcodeScannerProcessor;
import jp.dalronex.android.ext.sdk.animatedscanner.RecentFrames;

/**
 * Opens the camera, shows its preview on a surface and hands every preview frame (NV21) to the
 * barcode processor, remembering the latest frames in recentFrames. The fields set before
 * start() are requests: the closest size and frame rate the camera offers are used.
 */
public class CameraSource {
    /**
     * These settings are only read in createCamera, so a change made after start() takes effect on
     * the next start; only flashMode can also be applied live, through setFlashMode.
     */
    public int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    public int requestedPreviewWidth = 1024;
    public int requestedPreviewHeight = 768;
    public float requestedFps = 30.0f;
    public String focusMode;
    public String flashMode;

    /**
     * Holds the four buffers createCamera gives the camera; stop() empties it, and the next start
     * fills it again.
     */
    public final BufferPool bufferPool = new BufferPool();
    public final RecentFrames recentFrames = new RecentFrames();

    private final Context context;
    private final BarcodeScannerProcessor processor;
    /**
     * One lock for the camera and bufferPool, shared by start, stop, release and setFlashMode.
     */
    private final Object cameraLock = new Object();
    private Camera camera;
    /**
     * Size the camera actually applied, set in createCamera; it sizes the buffers and describes
     * every frame, and stays zero before the first start.
     */
    private int previewWidth;
    private int previewHeight;

    /**
     * Callers outside this class go through CameraSourceBuilder, which rejects a null context. A
     * null processor is allowed; frames are then only recorded.
     */
    CameraSource(Context context, BarcodeScannerProcessor processor) {
        this.context = context;
        this.processor = processor;
    }

    /** Frame buffers handed to the camera; cleared when the source is dropped. */
    public static final class BufferPool {
        public final List<byte[]> buffers = new ArrayList<>();
    }

    public static final class CameraSourceBuilder {
        public final CameraSource cameraSource;

        public CameraSourceBuilder(Context context, BarcodeScannerProcessor processor) {
            if (context == null) {
                throw new IllegalArgumentException("No context supplied.");
            }
            cameraSource = new CameraSource(context, processor);
        }

        public CameraSource build() {
            return cameraSource;
        }
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public String getFlashMode() {
        return flashMode;
    }

    /** Opens the camera and starts the preview on the holder's surface. */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (cameraLock) {
            // A second start while a camera is open returns at once and keeps the first surface.
            if (camera != null) {
                return this;
            }
            camera = createCamera();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        }
        return this;
    }

    /** Stops the preview and frees the camera; the source can be started again. */
    public void stop() {
        synchronized (cameraLock) {
            if (camera != null) {
                // The preview is stopped and the callback and surface are detached before release.
                // An IOException from detaching the surface is ignored so that release still runs.
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                try {
                    camera.setPreviewDisplay(null);
                } catch (IOException ignored) {
                }
                camera.release();
                camera = null;
            }
            // Cleared even when no camera was open.
            bufferPool.buffers.clear();
        }
    }

    public void release() {
        synchronized (cameraLock) {
            // stop() takes the same lock again; Java monitors are reentrant, so this does not
            // block.
            stop();
        }
    }

    public boolean setFlashMode(String mode) {
        synchronized (cameraLock) {
            // The mode is stored even with no open camera or an unsupported mode, so createCamera
            // applies it on the next start. The method returns true only when the mode was set on
            // the open camera, and a null supported list counts as accepting any mode.
            flashMode = mode;
            if (camera != null && mode != null) {
                Camera.Parameters parameters = camera.getParameters();
                List<String> supported = parameters.getSupportedFlashModes();
                if (supported == null || supported.contains(mode)) {
                    parameters.setFlashMode(mode);
                    camera.setParameters(parameters);
                    return true;
                }
            }
            return false;
        }
    }

    private Camera createCamera() {
        // If no camera has the requested facing, camera 0 is opened.
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        Camera newCamera = Camera.open(cameraId);
        Camera.Parameters parameters = newCamera.getParameters();
        Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        int[] fpsRange = closestFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }
        // NV21 matches the format FrameCallback declares to InputImage and the 3/2 buffer size.
        parameters.setPreviewFormat(ImageFormat.NV21);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusMode != null && focusModes != null && focusModes.contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (flashMode != null) {
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes == null || flashModes.contains(flashMode)) {
                parameters.setFlashMode(flashMode);
            }
        }
        newCamera.setParameters(parameters);
        // Read back because the camera may use another size than the one set; if none is reported,
        // the requested size is used.
        Camera.Size used = newCamera.getParameters().getPreviewSize();
        previewWidth = used != null ? used.width : requestedPreviewWidth;
        previewHeight = used != null ? used.height : requestedPreviewHeight;

        // In buffered mode the camera only fills buffers given through addCallbackBuffer, so four
        // buffers let frames keep arriving while one is being handled.
        newCamera.setPreviewCallbackWithBuffer(new FrameCallback());
        for (int i = 0; i < 4; i++) {
            // NV21 takes 12 bits per pixel: at 1024x768 each buffer is 1024*768*3/2 = 1,179,648
            // bytes.
            byte[] buffer = new byte[previewWidth * previewHeight * 3 / 2];
            bufferPool.buffers.add(buffer);
            newCamera.addCallbackBuffer(buffer);
        }
        return newCamera;
    }

    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            // The score is the sum of the width and height differences, and strict < keeps the
            // first of equal scores. For a 1024x768 request, 960x720 scores 64+48=112 and beats
            // 1280x720 at 256+48=304.
            int diff = Math.abs(size.width - requestedPreviewWidth)
                    + Math.abs(size.height - requestedPreviewHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private int[] closestFpsRange(List<int[]> ranges) {
        // Camera frame-rate ranges are scaled by 1000, so 30.0f becomes 30000. The score is the
        // distance to both ends: [30000,30000] scores 0, while [15000,30000] scores 15000.
        int wanted = (int) (requestedFps * 1000.0f);
        int[] best = null;
        int bestDiff = Integer.MAX_VALUE;
        if (ranges == null) {
            return null;
        }
        for (int[] range : ranges) {
            int diff = Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(wanted - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < bestDiff) {
                best = range;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** Copies each frame, records it and queues it for detection, then gives the buffer back. */
    private final class FrameCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera previewCamera) {
            if (data == null) {
                return;
            }
            // The copy lets the recorded frame and the queued image keep their bytes after the
            // buffer goes back to the camera and is overwritten.
            byte[] copy = data.clone();
            RecentFrames.FrameData frame =
                    new RecentFrames.FrameData(copy, previewWidth, previewHeight, System.nanoTime());
            recentFrames.addFrame(frame);
            if (processor != null) {
                // The image is always described with rotation 0.
                processor.enqueue(InputImage.fromByteArray(copy, previewWidth, previewHeight, 0,
                        InputImage.IMAGE_FORMAT_NV21), frame);
            }
            // Returning the buffer keeps the four buffers in use; a callback with null data gives
            // nothing back.
            previewCamera.addCallbackBuffer(data);
        }
    }
}
