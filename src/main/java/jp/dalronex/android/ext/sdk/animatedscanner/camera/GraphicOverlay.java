package jp.dalronex.android.ext.sdk.animatedscanner.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A view which renders a series of custom graphics to be overlaid on top of an associated preview
 * (i.e., the camera preview).
 *
 * <p>The scale factors between the preview size and the view size are recomputed on each draw.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    /**
     * Mirrors x in coordinate mapping when 1. It is written under lock but read elsewhere without
     * it.
     */
    public int facing = 0;

    /**
     * Base class for a custom graphics object to be rendered within the graphic overlay.
     */
    public abstract static class Graphic {
        public final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        /** Draws the graphic. */
        public abstract void draw();
    }

    /**
     * Guards previewWidth, previewHeight, facing and graphics. The scale factors are written under
     * it in onDraw but read without it.
     */
    public final Object lock = new Object();
    public int previewWidth;
    public float widthScaleFactor = 1.0f;
    public int previewHeight;
    public float heightScaleFactor = 1.0f;

    public final HashSet graphics = new HashSet();

    /**
     * Removes all graphics from the overlay.
     */
    public final void clearGraphics() {
        synchronized (this.lock) {
            this.graphics.clear();
        }

        // Invalidation is requested after the lock is released. postInvalidate may be called from
        // any thread.
        this.postInvalidate();
    }

    /** Returns a list of all the graphics in the overlay. */
    public List<T> getGraphics() {
        synchronized (this.lock) {
            // Returns a snapshot copy, so callers can iterate without holding the lock. Order
            // follows the HashSet and is unspecified.
            return new Vector<T>(this.graphics);
        }
    }

    /** Returns the horizontal scale factor. */
    public float getWidthScaleFactor() {
        // Value from the latest draw. It stays 1.0 until a draw happens with a nonzero preview
        // size.
        return this.widthScaleFactor;
    }

    /** Returns the vertical scale factor. */
    public float  getHeightScaleFactor() {
        return this.heightScaleFactor;
    }

    /**
     * Sets the camera attributes for size and facing direction, which informs how to transform  image
     * coordinates later.
     */
    public final void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (this.lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }

        this.postInvalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        synchronized (this.lock) {
            // A zero preview size keeps the previous factors and avoids dividing by zero. For
            // example, a canvas 1080 wide over a 720 preview gives 1.5.
            if (this.previewWidth != 0 && this.previewHeight != 0) {
                this.widthScaleFactor = (float) canvas.getWidth() / (float) this.previewWidth;
                this.heightScaleFactor = (float) canvas.getHeight() / (float) this.previewHeight;
            }

            Iterator iterator = this.graphics.iterator();
            // Graphics draw while the lock is held, so setCameraInfo and clearGraphics wait until
            // drawing ends.
            while (iterator.hasNext()) {
                ((Graphic) iterator.next()).draw();
            }
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
