/*
 * Turns a string into a black-and-white Bitmap, either an EAN-13 barcode or a QR code. ZXing
 * writers produce a BitMatrix, which is copied into a pixel array and then into an RGB_565 bitmap.
 * Each builder rejects bad input up front and returns null, and any exception from encoding is
 * swallowed, so callers also get null then.
 */
package com.seldedex.ma2.custom.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.Window;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;

public class CoreUtil {
    private static final float  Invalid		= -1;
    private static final float MaxBrightness = (float)0.95;

    private static final int CHUNK_SIZE = 32768;
    static final byte _fileIOBuffer[] = new byte[CHUNK_SIZE];

    private static float userSetBrightness = Invalid;
    private static Handler backBrightnessHandler;
    private static Window brightnessIncreaseWindow;

    /**
     * EAN-13バーコードの画像を生成する関数
     * @param code 表示したいバーコード(13桁以外やnullを指定するとnullを返す)
     * @return バーコードのbitmap(生成できない場合 null を返す)
     */
    public static Bitmap createBarcodeImage(String code) {
        // Passes 80 as the requested barcode height in pixels.
        return CoreUtil.createBarcodeImage(code, 80);
    }

    public static Bitmap createBarcodeImage(String code, Integer fontsize) {
        BitMatrix matrix = null;

        Bitmap bitmap = null;

        // Only the length is checked here; a 13-character string with non-digits still reaches the
        // encoder, and its exception leaves bitmap null.
        if (null == code || code.length() != 13) {
            return bitmap;
        }

        try {
            // The second size argument is the requested height, so fontsize sets bar height, not
            // text size; the width requested is 608.
            matrix = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, 608, fontsize);
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();

            int[] pixels    = new int[matrixWidth * matrixHeight];

            for (int y = 0; y < matrixHeight; y++) {
                // Row-major layout, as setPixels with stride matrixWidth expects: with width 608,
                // cell (5, 2) lands at index 2*608+5 = 1221.
                int offset = y * matrixWidth;

                for (int x = 0; x < matrixWidth; x++) {
                    pixels[offset + x] = (matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            // RGB_565 is enough because only pure black and white are written.
            bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        }
        catch (Exception e) {
        }

        return bitmap;
    }

    /**
     * QR-codeの画像を生成する関数
     * @param code 表示したいQR-code(0 < codeの長さ <= 122)
     * @return QRcodeのbitmap(表示できない場合 null を返す)
     */
    public static Bitmap createQRCodeImage(String code) {

        Bitmap bitmap = null;

        // Empty or over-122-character input returns null without calling the encoder.
        if (null == code || code.length() == 0 || 122 < code.length()) {
            return bitmap;
        }

        try {
            // Asks ZXing for a 512 by 512 matrix.
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 512, 512);
            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();

            int[] pixels    = new int[matrixWidth * matrixHeight];

            for (int y = 0; y < matrixHeight; y++) {
                int offset = y * matrixWidth;

                for (int x = 0; x < matrixWidth; x++) {
                    pixels[offset + x] = (matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }

            bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.RGB_565);
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
        }
        catch (Exception e) {
        }

        return bitmap;
    }

}
