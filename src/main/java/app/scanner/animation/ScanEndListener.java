/*
 * Animator listener that, when the corner morph ends, hands the label to the scanner's string
 * listener and empties the camera's recent-frame buffer; the other callbacks only defer to the
 * adapter.
 */
package app.scanner.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import camera.CameraSource;
import jp.dalronex.android.ext.sdk.animatedscanner.AnimatedScanner;

public final class ScanEndListener extends AnimatorListenerAdapter {
    public final String label;
    public final AnimatedScanner scanner;

    public ScanEndListener(AnimatedScanner scanner, String label) {
        this.scanner = scanner;
        this.label = label;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public final void onAnimationPause(Animator animation) {
        super.onAnimationPause(animation);
    }

    @Override
    public final void onAnimationResume(Animator animation) {
        super.onAnimationResume(animation);
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled morph still delivers
        // the label.
        super.onAnimationEnd(animation);
        StringCallback listener = this.scanner.listener;
        // A missing listener only skips delivery of the label; the frame buffer is still cleared
        // below.
        if (listener != null) {
            listener.onString(this.label);
        }
        CameraSource cameraSource = this.scanner.preview.cameraSource;
        // Clearing empties the buffer of frames gathered before this result.
        if (cameraSource != null) {
            cameraSource.recentFrames.frames.clear();
        }
    }
}
