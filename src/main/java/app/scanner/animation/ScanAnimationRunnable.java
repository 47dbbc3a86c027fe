/*
 * Stops the scan-frame pulse, morphs the corner overlay onto a target quadrilateral, then hands
 * the label on. run cancels the scanner's shared animator, builds one integer ValueAnimator per
 * corner coordinate from the overlay's current point to the target, and plays all eight together
 * for 300 ms. Each corner listener writes its value into the overlay, and ScanEndListener fires
 * once the set finishes. It touches views and starts animators, which Android requires on the UI
 * thread.
 */
package app.scanner.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.ArrayList;

import jp.dalronex.android.ext.sdk.animatedscanner.AnimatedScanner;
import jp.dalronex.android.ext.sdk.animatedscanner.CornerOverlayView;

public final class ScanAnimationRunnable implements Runnable {
    /**
     * Target pixel coordinates for the four corners, fixed at construction and used as the end
     * values of the animators.
     */
    public final int topLeftX;
    public final int topLeftY;
    public final int topRightX;
    public final int topRightY;
    public final int bottomLeftX;
    public final int bottomLeftY;
    public final int bottomRightX;
    public final int bottomRightY;
    /**
     * Text passed to the scanner's string listener once the morph ends.
     */
    public final String label;
    public final AnimatedScanner scanner;

    public ScanAnimationRunnable(AnimatedScanner scanner, int topLeftX, int topLeftY, int topRightX, int topRightY, int bottomLeftX, int bottomLeftY, int bottomRightX, int bottomRightY, String label) {
        this.scanner = scanner;
        this.topLeftX = topLeftX;
        this.topLeftY = topLeftY;
        this.topRightX = topRightX;
        this.topRightY = topRightY;
        this.bottomLeftX = bottomLeftX;
        this.bottomLeftY = bottomLeftY;
        this.bottomRightX = bottomRightX;
        this.bottomRightY = bottomRightY;
        this.label = label;
    }

    @Override
    public final void run() {
        // The pulsing frame animation is stopped first so its listener stops moving the scan frame
        // while the corners move.
        ValueAnimator valueAnimator = this.scanner.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        CornerOverlayView overlayView = this.scanner.overlayView;
        // Without a corner overlay there is nothing to animate: the method returns, no end
        // listener is attached, and the label is never delivered.
        if (overlayView == null) {
            return;
        }
        // move each corner from its current position to the target position
        AnimatorSet set = new AnimatorSet();
        // Start values are read from the overlay's current points, so a morph begun mid-way
        // continues from wherever the corners are; for example topLeft.x at 100 with a target of
        // 340 animates 100 to 340.
        ValueAnimator topLeftXAnimator = ValueAnimator.ofInt(overlayView.topLeft.x, this.topLeftX);
        topLeftXAnimator.addUpdateListener(new TopLeftXListener(this.scanner));
        ValueAnimator topLeftYAnimator = ValueAnimator.ofInt(overlayView.topLeft.y, this.topLeftY);
        topLeftYAnimator.addUpdateListener(new TopLeftYListener(this.scanner));
        ValueAnimator topRightXAnimator = ValueAnimator.ofInt(overlayView.topRight.x, this.topRightX);
        topRightXAnimator.addUpdateListener(new TopRightXListener(this.scanner));
        ValueAnimator topRightYAnimator = ValueAnimator.ofInt(overlayView.topRight.y, this.topRightY);
        topRightYAnimator.addUpdateListener(new TopRightYListener(this.scanner));
        ValueAnimator bottomLeftXAnimator = ValueAnimator.ofInt(overlayView.bottomLeft.x, this.bottomLeftX);
        bottomLeftXAnimator.addUpdateListener(new BottomLeftXListener(this.scanner));
        ValueAnimator bottomLeftYAnimator = ValueAnimator.ofInt(overlayView.bottomLeft.y, this.bottomLeftY);
        bottomLeftYAnimator.addUpdateListener(new BottomLeftYListener(this.scanner));
        ValueAnimator bottomRightXAnimator = ValueAnimator.ofInt(overlayView.bottomRight.x, this.bottomRightX);
        bottomRightXAnimator.addUpdateListener(new BottomRightXListener(this.scanner));
        ValueAnimator bottomRightYAnimator = ValueAnimator.ofInt(overlayView.bottomRight.y, this.bottomRightY);
        bottomRightYAnimator.addUpdateListener(new BottomRightYListener(this.scanner));
        // Order in this list has no effect, because playTogether starts all animators at once.
        ArrayList<Animator> animators = new ArrayList<>();
        animators.add(topLeftXAnimator);
        animators.add(topLeftYAnimator);
        animators.add(topRightXAnimator);
        animators.add(topRightYAnimator);
        animators.add(bottomRightYAnimator);
        animators.add(bottomRightXAnimator);
        animators.add(bottomLeftYAnimator);
        animators.add(bottomLeftXAnimator);
        // Duration set on the AnimatorSet is applied to every child animator, overriding their own
        // defaults.
        set.setDuration(300L);
        set.playTogether(animators);
        // The listener sits on the set, so it fires once after all eight animators finish rather
        // than once per animator.
        set.addListener(new ScanEndListener(this.scanner, this.label));
        set.start();
    }
}
