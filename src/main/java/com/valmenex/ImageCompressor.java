/*
 * Contract for compressing an image from a file path or from a byte array into an output stream,
 * given minimum width and height, quality, rotation, whether to keep EXIF data and a sample size;
 * either method may throw IOException.
 */
package com.valmenex;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public interface ImageCompressor {
    /**
     * Only this file variant takes numberOfRetries; the byte variant always writes into a
     * ByteArrayOutputStream.
     */
    void compressFile(
        Context context, String filePath, OutputStream outputStream, int minWidth,
        int minHeight, int quality, int rotate, boolean keepExif, int inSampleSize,
        int numberOfRetries
    ) throws IOException;
    /**
     * Takes the same sizing and quality arguments as compressFile, minus numberOfRetries.
     */
    void compressBytes(
        Context context, byte[] bytes, ByteArrayOutputStream outputStream, int minWidth,
        int minHeight, int quality, int rotate, boolean keepExif, int inSampleSize
    ) throws IOException;
}
