/*
 * Update listener for the bottom-right corner's x coordinate: each animation frame it stores the
 * animator's current integer in the overlay's bottomRight point.
 */
package app.scanner.animation;

import android.animation.ValueAnimator;

import jp.dalronex.android.ext.sdk.animatedscanner.AnimatedScanner;
import jp.dalronex.android.ext.sdk.animatedscanner.CornerOverlayView;

public final class BottomRightXListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedScanner scanner;

    public BottomRightXListener(AnimatedScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        CornerOverlayView overlayView = this.scanner.overlayView;
        // Returns early when the scanner has no corner overlay; this listener never invalidates,
        // relying on the bottom-right Y update to trigger the redraw.
        if (overlayView == null) {
            return;
        }
        overlayView.bottomRight.x = (Integer) animator.getAnimatedValue();
    }
}
