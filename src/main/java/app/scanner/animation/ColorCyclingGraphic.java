/*
 * Graphic for a GraphicOverlay whose constructor advances a shared palette index and builds a
 * stroke paint and a text paint in the chosen colour; draw does nothing.
 */
package app.scanner.animation;

import android.graphics.Paint;

import jp.dalronex.android.ext.sdk.animatedscanner.camera.GraphicOverlay;

public final class ColorCyclingGraphic extends GraphicOverlay.Graphic {
    /**
     * Static, so successive constructions step through the palette: starting from 0, the first
     * picks index 1, then 2, then 0 again.
     */
    public static int colorIndex;
    public static final int[] palette = {-16776961, -16711681, -16711936};

    public ColorCyclingGraphic(GraphicOverlay overlay) {
        super(overlay);
        int i = colorIndex + 1;
        // Reducing modulo 3 matches the palette's three entries and keeps the index in range.
        int color = palette[colorIndex = i % 3];
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4.0f);
        Paint paint2 = new Paint();
        paint2.setColor(color);
        paint2.setTextSize(36.0f);
    }

    @Override // jp.dalronex.android.ext.sdk.animatedscanner.camera.GraphicOverlay.Graphic
    public final void draw() {
    }
}
