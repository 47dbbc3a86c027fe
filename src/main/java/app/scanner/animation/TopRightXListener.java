/*
 * Per-frame update listener that writes the animated integer into the x coordinate of the
 * overlay's top-right corner during the corner morph.
 */
package app.scanner.animation;

import android.animation.ValueAnimator;

import jp.dalronex.android.ext.sdk.animatedscanner.AnimatedScanner;
import jp.dalronex.android.ext.sdk.animatedscanner.CornerOverlayView;

public final class TopRightXListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedScanner scanner;

    public TopRightXListener(AnimatedScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        CornerOverlayView overlayView = this.scanner.overlayView;
        // Skips the write when the overlay is absent; drawing is refreshed only by
        // BottomRightYListener's invalidate, which runs alongside this one.
        if (overlayView == null) {
            return;
        }
        overlayView.topRight.x = (Integer) animator.getAnimatedValue();
    }
}
