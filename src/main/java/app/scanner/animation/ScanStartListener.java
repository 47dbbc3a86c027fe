/*
 * Global-layout listener that starts the scan frame once the preview has been laid out. It removes
 * itself, replaces any earlier ScanOverlayView in the container, and starts an endless 900 ms
 * reversing animator whose updates ScanLineListener turns into edge movement.
 */
package app.scanner.animation;

import android.animation.ValueAnimator;
import android.view.ViewTreeObserver;

import jp.dalronex.android.ext.sdk.animatedscanner.AnimatedScanner;

public final class ScanStartListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AnimatedScanner scanner;

    public ScanStartListener(AnimatedScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing the listener first makes this run only once, since global layout fires on every
        // layout pass; waiting for layout ensures the preview width read by ScanOverlayView is
        // set.
        this.scanner.preview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        AnimatedScanner scanner = this.scanner;
        // replace a frame left over from an earlier scan
        if (scanner.container.indexOfChild(scanner.scanOverlay) != -1) {
            scanner.container.removeView(scanner.scanOverlay);
            scanner.scanOverlay = null;
        }
        ScanOverlayView overlay = scanner.scanOverlay = new ScanOverlayView(scanner.getContext(), scanner.preview);
        scanner.container.addView(overlay);
        // The pulse runs from 0 to half the frame's left edge; with left at 270 that is 135, so
        // each edge moves inwards by up to 135 px.
        float end = scanner.scanOverlay.left / 2.0F;
        // Reset so the first delta in ScanLineListener is measured from zero rather than from a
        // previous run's offset.
        scanner.lastScanOffset = 0;
        (scanner.animator = ValueAnimator.ofFloat(0.0F, end)).setDuration(900L);
        scanner.animator.setRepeatCount(ValueAnimator.INFINITE);
        // Infinite reversing repeats make the frame shrink and grow back until the animator is
        // cancelled, as ScanAnimationRunnable does.
        scanner.animator.setRepeatMode(ValueAnimator.REVERSE);
        scanner.animator.addUpdateListener(new ScanLineListener(scanner));
        scanner.animator.start();
    }
}
