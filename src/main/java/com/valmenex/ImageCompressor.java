package com.valmenex;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Both methods write into the given stream and report failures as IOException.
 */
public interface ImageCompressor {
    void compressFile(
        Context context, String filePath, OutputStream outputStream, int maxSide,
        int maxWidth, int maxHeight, int fastQuality, boolean highQuality, int normalQuality,
        int qualityThreshold
    ) throws IOException;
    /**
     * Takes the same sizing and quality arguments as compressFile, minus qualityThreshold.
     */
    void compressBytes(
        Context context, byte[] bytes, ByteArrayOutputStream byteArrayOutputStream, int maxSide,
        int maxWidth, int maxHeight, int fastQuality, boolean highQuality, int normalQuality
    ) throws IOException;
}
