/*
 * Always returns false, so ImageDecoder stops on an incomplete or bad image and throws the
 * DecodeException rather than returning a partial image.
 */
package com.valmenex;

import android.graphics.ImageDecoder;

public final class PartialImageDeclineListener implements ImageDecoder.OnPartialImageListener {
    public final boolean onPartialImage(ImageDecoder.DecodeException decodeException) {
        return false;
    }
}
