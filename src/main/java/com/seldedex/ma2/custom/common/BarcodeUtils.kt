/*
 * Renders a string as a Code 128 barcode bitmap. ZXing's Code128Writer encodes it into a BitMatrix
 * of the requested size, and bitMatrixToBitmap paints each set module black and every other pixel
 * white.
 */
package com.seldedex.ma2.custom.common

import android.graphics.Bitmap
import android.graphics.Color

import com.google.zxing.BarcodeFormat
import com.google.zxing.common.BitMatrix
import com.google.zxing.oned.Code128Writer
import com.seldedex.ma2.tools.logging.Plank

object BarcodeUtils {
    private fun bitMatrixToBitmap(bm: BitMatrix): Bitmap {
        val w = bm.width
        val h = bm.height
        // Pixels are stored row by row, so (x, y) sits at y * w + x; with w = 4, x = 1, y = 2 that
        // is index 9.
        val pixels = IntArray(w * h)
        var y = 0
        while (y < h) {
            var x = 0
            while (x < w) {
                pixels[y * w + x] = if (bm[x, y]) Color.BLACK else Color.WHITE
                ++x
            }
            ++y
        }
        // RGB_565 has no alpha channel, which is enough for a black-and-white image.
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        return bitmap
    }

    fun provideCode128Image(codeString: String, width: Int, height: Int): Bitmap? {
        // Encoding errors and any other Throwable are logged and turned into null, so callers must
        // handle a missing image.
        return try {
            val writer = Code128Writer()
            bitMatrixToBitmap(
                writer.encode(codeString, BarcodeFormat.CODE_128, width, height)
            )
        } catch (e: Throwable) {
            Plank.de(e)
            null
        }
    }
}
