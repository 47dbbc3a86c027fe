/*
 * View that draws the square scan frame as a stroked rectangle. Its bounds are computed once from
 * the preview's width and then shifted by ScanLineListener, which writes left, right, top and
 * bottom directly before invalidating.
 */
package app.scanner.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import jp.dalronex.android.ext.sdk.animatedscanner.camera.CameraSourcePreview;

public final class ScanOverlayView extends View {
    public final Paint paint = new Paint();
    /**
     * Edge positions in pixels, public so the animation listener can change them between draws.
     */
    public float left;
    public float right;
    public float top;
    public float bottom;

    public ScanOverlayView(Context context, CameraSourcePreview preview) {
        super(context);
        preview.getLocationOnScreen(new int[2]);
        int width = preview.getWidth();
        // square frame of half the preview width, centred horizontally
        int size = Math.min(width, preview.getWidth()) / 2;
        // Example with width 1080: size 540, left 270, right 810, offset 270, so top lies 72 dp
        // plus 270 px down and bottom 540 px below that.
        float start = this.left = size / 2;
        float sizeF = size;
        this.right = start + sizeF;
        float offset = (width - size) / 2;
        this.bottom = (this.top = dipToPx(getContext()) + offset) + sizeF;
        this.paint.setStrokeWidth(10.0f);
        this.paint.setColor(Color.parseColor("#00baf2"));
        this.paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this returns 72 dp converted to pixels for the
     * current display density.
     */
    public static float dipToPx(Context context) {
        return TypedValue.applyDimension(1, 72.0f, context.getResources().getDisplayMetrics());
    }

    @Override
    public final void onDraw(Canvas canvas) {
        setLayerType(2, null);
        canvas.drawRect(this.left, this.top, this.right, this.bottom, this.paint);
    }
}
