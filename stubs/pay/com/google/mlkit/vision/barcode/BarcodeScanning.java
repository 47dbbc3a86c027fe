/*
 * Stand-in for the on-device vision library's barcode scanning entry point (not served by the
 * Maven registry). The scanner it returns decodes the frame's luminance plane with the ZXing
 * decoder, limited to the formats in the options, and reports each code with its four corners.
 */
package com.google.mlkit.vision.barcode;

import android.graphics.Point;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new Decoder(options.formats);
    }

    private static final class Decoder implements BarcodeScanner {
        private final int formats;
        private boolean closed;

        Decoder(int formats) {
            this.formats = formats;
        }

        @Override
        public Task<List<Barcode>> process(InputImage image) {
            if (closed) {
                return Tasks.forException(new IllegalStateException("scanner is closed"));
            }
            return Tasks.forResult(decode(image));
        }

        @Override
        public void close() {
            closed = true;
        }

        private boolean wants(int format) {
            return formats == Barcode.FORMAT_ALL_FORMATS || (formats & format) != 0;
        }

        private List<Barcode> decode(InputImage image) {
            EnumSet<BarcodeFormat> possible = EnumSet.noneOf(BarcodeFormat.class);
            // Only QR Code and Code 128 are ever tried, even for FORMAT_ALL_FORMATS, unlike ML
            // Kit, which scans many more formats.
            if (wants(Barcode.FORMAT_QR_CODE)) possible.add(BarcodeFormat.QR_CODE);
            if (wants(Barcode.FORMAT_CODE_128)) possible.add(BarcodeFormat.CODE_128);
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, possible);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            // The image's rotation degrees are never applied here, unlike ML Kit, which uses them
            // to read the frame upright.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getByteArray(),
                    image.getWidth(), image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
            MultiFormatReader reader = new MultiFormatReader();
            try {
                // At most one code is reported per frame, unlike ML Kit, which can return every
                // code found in the image.
                Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                int format = result.getBarcodeFormat() == BarcodeFormat.QR_CODE
                        ? Barcode.FORMAT_QR_CODE : Barcode.FORMAT_CODE_128;
                List<Barcode> found = new ArrayList<>();
                found.add(new Barcode(format, result.getText(), corners(result.getResultPoints())));
                return found;
            } catch (NotFoundException e) {
                return Collections.emptyList();
            } catch (Exception e) {
                return Collections.emptyList();
            }
        }

        /** The box around the points the decoder found, as four corners. */
        private static Point[] corners(ResultPoint[] points) {
            float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
            for (ResultPoint p : points) {
                if (p == null) continue;
                left = Math.min(left, p.getX());
                top = Math.min(top, p.getY());
                right = Math.max(right, p.getX());
                bottom = Math.max(bottom, p.getY());
            }
            if (left > right) {
                left = top = right = bottom = 0;
            }
            return new Point[] {
                    new Point(Math.round(left), Math.round(top)),
                    new Point(Math.round(right), Math.round(top)),
                    new Point(Math.round(right), Math.round(bottom)),
                    new Point(Math.round(left), Math.round(bottom))
            };
        }
    }
}
