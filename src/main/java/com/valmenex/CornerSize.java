package com.valmenex;

import android.graphics.RectF;

/** The size of a shape's corner, resolved against the shape's bounds. */
public interface CornerSize {
  float resolveCornerSize(RectF bounds);
}
