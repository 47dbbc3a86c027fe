/*
 * Update listener for the pulsing scan frame: it turns the animated float offset into an inward
 * step applied to all four edges of the scanner's ScanOverlayView, then redraws it.
 */
package app.scanner.animation;

import android.animation.ValueAnimator;

import jp.dalronex.android.ext.sdk.animatedscanner.AnimatedScanner;

public final class ScanLineListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedScanner scanner;

    public ScanLineListener(AnimatedScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        Object animatedValue = animator.getAnimatedValue();
        // Updates are ignored while the value or the overlay is missing, and lastScanOffset is
        // then left unchanged.
        if (animatedValue != null && this.scanner.scanOverlay != null) {
            // Rounding keeps every edge moving in whole-pixel steps.
            int offset = Math.round(((Float) animatedValue).floatValue());
            AnimatedScanner scanner = this.scanner;
            ScanOverlayView overlay = scanner.scanOverlay;
            // move every edge inwards by the change since the last update
            int delta = offset - scanner.lastScanOffset;
            float left = overlay.left;
            float step = delta;
            overlay.left = left + step;
            overlay.right -= step;
            overlay.top += step;
            overlay.bottom -= step;
            // Storing the offset keeps movement relative: with left starting at 270 and offsets
            // running 0 to 135, left ends at 405 and right at 675; on the reverse pass delta turns
            // negative and the frame grows back.
            scanner.lastScanOffset = offset;
            overlay.invalidate();
        }
    }
}
