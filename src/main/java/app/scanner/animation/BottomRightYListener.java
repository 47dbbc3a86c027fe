/*
 * Update listener for the bottom-right corner's y coordinate and the only corner listener that
 * asks the overlay to redraw.
 */
package app.scanner.animation;

import android.animation.ValueAnimator;

import jp.dalronex.android.ext.sdk.animatedscanner.AnimatedScanner;
import jp.dalronex.android.ext.sdk.animatedscanner.CornerOverlayView;

public final class BottomRightYListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedScanner scanner;

    public BottomRightYListener(AnimatedScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        CornerOverlayView overlayView = this.scanner.overlayView;
        if (overlayView == null) {
            return;
        }
        overlayView.bottomRight.y = (Integer) animator.getAnimatedValue();
        // All eight corner animators step in the same frame, so this one invalidate draws every
        // corner at its newest position; moving it to another listener would keep that effect,
        // removing it would freeze the drawing.
        this.scanner.overlayView.invalidate();
    }
}
