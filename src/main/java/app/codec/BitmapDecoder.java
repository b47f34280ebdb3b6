/*
 * Decodes the first dataLength bytes into a Bitmap, optionally downsampled by powers of two so the
 * longer side fits maxWidth, then rotates it by the degrees a2.h reports for the same bytes.
 */
package app.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BitmapDecoder {
    public static Bitmap decodeRotated(byte[] data, int dataLength, int maxWidth) throws IOException {
        BitmapFactory.Options options = null;
        // A maxWidth of -1 turns off downsampling; otherwise a bounds-only pass reads the size
        // without allocating pixels.
        if (maxWidth != -1) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, dataLength, options);
            int longerSide = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size until the halved side fits; for example, 4000 with maxWidth
            // 1000 ends at inSampleSize 4.
            while (longerSide > maxWidth) {
                options.inSampleSize *= 2;
                longerSide /= 2;
            }
        }
        Bitmap decodedBitmap = BitmapFactory.decodeByteArray(data, 0, dataLength, options);
        if (options != null) {
            options.inSampleSize = 1;
        }
        // decodeByteArray returns null for data it cannot read, so this is the failure case.
        if (decodedBitmap == null) {
            throw e2.i0_2.a(new IllegalStateException(), "Could not decode image data");
        }
        a2.h exifInterface;
        try (InputStream stream = new ByteArrayInputStream(data)) {
            exifInterface = new a2.h(stream);
        }
        int rotationDegrees = exifInterface.l();
        if (rotationDegrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationDegrees);
            // Copies the bitmap through a rotation Matrix; at 90 or 270 degrees, width and height
            // swap in the result.
            return Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, false);
        }
        return decodedBitmap;
    }
}
