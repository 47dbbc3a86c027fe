/*
 * Stand-in for the on-device vision library's barcode result (not served by the Maven registry):
 * only what the payment SDK's scanner calls.
 */
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;
import android.graphics.Rect;

public class Barcode {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int FORMAT_ALL_FORMATS = 0;
    public static final int FORMAT_CODE_128 = 1;
    public static final int FORMAT_QR_CODE = 256;

    private final int format;
    private final String rawValue;
    private final Point[] cornerPoints;

    public Barcode(int format, String rawValue, Point[] cornerPoints) {
        this.format = format;
        this.rawValue = rawValue;
        this.cornerPoints = cornerPoints;
    }

    public int getFormat() {
        return format;
    }

    public String getRawValue() {
        return rawValue;
    }

    public String getDisplayValue() {
        return rawValue;
    }

    /** Top-left, top-right, bottom-right, bottom-left. */
    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    public Rect getBoundingBox() {
        return new Rect(cornerPoints[0].x, cornerPoints[0].y, cornerPoints[2].x, cornerPoints[2].y);
    }
}
