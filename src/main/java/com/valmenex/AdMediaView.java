/*
 * A FrameLayout subclass built from a Context alone; its setters for image scale type and media
 * content take non-null arguments, and their bodies are empty.
 */
package com.valmenex;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public final class AdMediaView extends FrameLayout {

    public AdMediaView(Context context) {
        super(context);
    }

    public void setImageScaleType(@NonNull ImageView.ScaleType scaleType) {

    }

    public void setMediaContent(@NonNull AdMediaContent mediaContent) {

    }
}
