/*
 * Compresses an image file or byte array into one format. compressFile reads the whole file, runs
 * compressBytes into a memory buffer, and copies the buffer to the caller's stream only after it
 * succeeds, retrying at a coarser sample size on OutOfMemoryError. compressBytes decodes, scales,
 * rotates and encodes, and signals bad input with IOException.
 */
package com.valmenex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Compresses an image into one {@link Bitmap.CompressFormat}: it decodes with the given sample
 * size, scales down so that the image still covers minWidth x minHeight, rotates, and compresses
 * at the given quality. The EXIF block is not carried over.
 */
public final class BitmapImageCompressor implements ImageCompressor {
    public final Bitmap.CompressFormat format;

    public BitmapImageCompressor(Bitmap.CompressFormat format) {
        this.format = format;
    }

    @Override
    public void compressFile(Context context, String filePath, OutputStream outputStream, int minWidth,
            int minHeight, int quality, int rotate, boolean keepExif, int inSampleSize,
            int numberOfRetries) throws IOException {
        byte[] bytes = Files.readAllBytes(Paths.get(filePath));
        // Buffering means a failed attempt writes nothing to outputStream, so a retry never
        // appends to partial output.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            compressBytes(context, bytes, out, minWidth, minHeight, quality, rotate, keepExif, inSampleSize);
        } catch (OutOfMemoryError e) {
            // Each retry decodes at half the previous resolution.
            if (numberOfRetries <= 0) {
                throw e;
            }
            // Example: inSampleSize 1 with 2 retries decodes at 1, then 2, then 4, and rethrows
            // the error if 4 also runs out of memory.
            compressFile(context, filePath, outputStream, minWidth, minHeight, quality, rotate, keepExif,
                    inSampleSize * 2, numberOfRetries - 1);
            return;
        }
        out.writeTo(outputStream);
    }

    @Override
    public void compressBytes(Context context, byte[] bytes, ByteArrayOutputStream outputStream, int minWidth,
            int minHeight, int quality, int rotate, boolean keepExif, int inSampleSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode the image");
        }
        // Example: a 4000x3000 decode with minimum 1000x1000 gives ratios 4 and 3, so scale 3
        // yields about 1333x1000 and the shorter side just meets its minimum; an image already
        // smaller than the minimum keeps scale 1 and is never enlarged.
        float scale = Math.max(1f, Math.min(bitmap.getWidth() / (float) minWidth, bitmap.getHeight() / (float) minHeight));
        Matrix matrix = new Matrix();
        matrix.postScale(1f / scale, 1f / scale);
        matrix.postRotate(rotate);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // compress reports failure by returning false, which becomes an IOException naming the
        // format.
        if (!result.compress(format, quality, outputStream)) {
            throw new IOException("Cannot compress the image as " + format);
        }
    }
}
