/*
 * Shows one camera frame frozen in place with a highlighted quadrilateral over it. The constructor
 * converts the frame's NV21 bytes to ARGB pixels, rotates that bitmap by 90 degrees and keeps it
 * with a rectangle the size of the preview child. onDraw stretches the bitmap into that rectangle,
 * then strokes and fills a path through the four given corner points in one blue, with the fill at
 * alpha 60 of 255.
 */
package jp.dalronex.android.ext.sdk.animatedscanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public final class CornerOverlayView extends View {
	public final Point topLeft;
	public final Point topRight;
	public final Point bottomRight;
	public final Point bottomLeft;
	public final Path path;
	public final Paint strokePaint;
	public final Paint fillPaint;
	public final Bitmap bitmap;
	public final Rect bounds;
	public final boolean fillEnabled;

	/**
	 * The rotation turns about the origin with filtering, and createBitmap shifts the result back
	 * into positive coordinates, so width and height swap: a 1600x1200 frame becomes 1200x1600.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90.0F);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	// NV21 形式のフレームを ARGB のピクセル配列に変換する
	public static int[] convertNv21ToArgb(byte[] data, int width, int height) {
		// The bytes must follow the NV21 layout: width*height luma bytes, then one interleaved
		// chroma row for every two luma rows. data therefore needs at least width*height*3/2
		// bytes.
		final int frameSize = width * height;
		int[] rgb = new int[frameSize];
		int u = 0, v = 0;

		for (int j = 0, yp = 0; j < height; j++) {
			for (int i = 0; i < width; i++, yp++) {
				int y = data[yp];
				if (y < 0) {
					y += 255;
				}
				// Chroma is read only at even columns and reused for the next odd column. For
				// width 4, pixel (i=2, j=3) reads bytes 16 + 1*4 + 2 = 22 and 23. The first byte,
				// held in u, feeds red and green; the second, held in v, feeds green and blue.
				if ((i & 1) == 0) {
					// 偶数列でインターリーブされた色差領域から 2 画素分の値を読む
					int vuIndex = frameSize + (j >> 1) * width + i;
					u = data[vuIndex];
					v = data[vuIndex + 1];

					if (v < 0) {
						v += 127;
					} else {
						v -= 128;
					}
					if (u < 0) {
						u += 127;
					} else {
						u -= 128;
					}
				}

				// Worked example: u = 64 gives red 64 + 16 + 8 + 2 = 90, which matches 64 *
				// 1.40625.
				int u_shr3 = u >> 3;
				int u_shr5 = u >> 5;
				// Shift sums scale the chroma without floating point. r adds u * 1.40625; g subtracts
				// v * 0.34375 and u * 0.71875; b adds v * 1.765625.
				int r = y + u + (u >> 2) + u_shr3 + u_shr5;

				int v_shr2 = v >> 2;
				int v_shr4 = v >> 4;
				int v_shr5 = v >> 5;
				int u_shr1 = u >> 1;
				int u_shr4 = u >> 4;
				int g = y - v_shr2 - v_shr4 - v_shr5 - u_shr1 - u_shr3 - u_shr4 - u_shr5;

				int v_shr1 = v >> 1;
				int v_shr6 = v >> 6;
				int b = y + v + v_shr1 + v_shr2 + v_shr6;

				// Each channel is clamped to 0..255 before packing, so sums pushed out of range by
				// bright luma or strong chroma cannot spill into the neighbouring channel's bits.
				if (r < 0) {
					r = 0;
				} else if (r > 255) {
					r = 255;
				}
				if (g < 0) {
					g = 0;
				} else if (g > 255) {
					g = 255;
				}
				if (b < 0) {
					b = 0;
				} else if (b > 255) {
					b = 255;
				}
				rgb[yp] = 0xff000000 + (r << 16) + (g << 8) + b;
			}
		}
		return rgb;
	}

	public CornerOverlayView(Context context, Point topLeft, Point topRight, Point bottomRight, Point bottomLeft, RecentFrames.FrameData frame, int childWidth, int childHeight) {
		super(context);
		this.path = new Path();
		this.strokePaint = new Paint();
		this.fillPaint = new Paint();
		this.fillEnabled = true;
		this.topLeft = topLeft;
		this.topRight = topRight;
		this.bottomRight = bottomRight;
		this.bottomLeft = bottomLeft;
		byte[] data = frame.data;
		int imageWidthPx = frame.width;
		int imageHeightPx = frame.height;
		this.bounds = new Rect(0, 0, childWidth, childHeight);
		// The whole frame is converted once, in the constructor; onDraw only scales the stored
		// bitmap into bounds.
		Bitmap colorBitmap = Bitmap.createBitmap(convertNv21ToArgb(data, imageWidthPx, imageHeightPx), imageWidthPx, imageHeightPx, Bitmap.Config.ARGB_8888);
		this.bitmap = rotateBitmap(colorBitmap);
		this.strokePaint.setStrokeWidth(10.0F);
		this.strokePaint.setColor(
				Color.parseColor("#00baf2")
		);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.fillPaint.setColor(Color.parseColor("#00baf2"));
		this.fillPaint.setAlpha(60);
		this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		Bitmap currentBitmap = this.bitmap;
		if (currentBitmap != null) {
			canvas.drawBitmap(this.bitmap, null, this.bounds, null);
		}

		// The outline sits outward from the given corners by half the 10-pixel stroke. Its start
		// moves a full stroke left and its end a full stroke up, so the open ends overlap at
		// top-left. For corners (100,200), (500,200), (500,600), (100,600) the path runs (90,195),
		// (505,195), (505,605), (95,605), (95,190).
		this.path.reset();
		this.path.moveTo(
				(float) this.topLeft.x - this.strokePaint.getStrokeWidth(),
				(float) this.topLeft.y - this.strokePaint.getStrokeWidth() / (float) 2);
		Path linePath = this.path;

		linePath.lineTo(
				(float) this.topRight.x + this.strokePaint.getStrokeWidth() / (float) 2,
				(float) this.topRight.y - this.strokePaint.getStrokeWidth() / (float) 2);

		int cornerX = this.bottomRight.x;
		float xTerm = this.strokePaint.getStrokeWidth() / (float) 2;
		int cornerY = this.bottomRight.y;
		float offset = this.strokePaint.getStrokeWidth() / (float) 2;
		linePath.lineTo((float) cornerX + xTerm, (float) cornerY + offset);
		linePath = this.path;
		xTerm = (float) this.bottomLeft.x;
		offset = this.strokePaint.getStrokeWidth() / (float) 2;
		cornerY = this.bottomLeft.y;
		float yOffset = this.strokePaint.getStrokeWidth() / (float) 2;
		linePath.lineTo(xTerm - offset, (float) cornerY + yOffset);
		linePath = this.path;
		(linePath).lineTo(
				(float) (this.topLeft.x) - this.strokePaint.getStrokeWidth() / (float) 2,
				(float) (this.topLeft.y) - this.strokePaint.getStrokeWidth());
		canvas.drawPath(
				path, strokePaint);
		// The translucent fill goes down after the stroke on the same path, so its tint lies over
		// the frozen image inside the outline and over the inner half of the stroke.
		if ((this.fillEnabled)) {
			canvas.drawPath(path, fillPaint);
		}
	}
}
