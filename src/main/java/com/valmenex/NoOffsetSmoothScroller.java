/*
 * LinearSmoothScroller that returns 0 for both distances needed to make a view visible and null
 * for the scroll vector toward a position, so it computes no movement toward the target view on
 * its own.
 */
package com.valmenex;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;

public final class NoOffsetSmoothScroller extends LinearSmoothScroller {

    public NoOffsetSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDyToMakeVisible(View view, int snapPreference) {
        return 0;
    }

    @Override
    public int calculateDxToMakeVisible(View view, int snapPreference) {
        return 0;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return null;
    }
}
