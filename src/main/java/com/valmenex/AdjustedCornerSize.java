package com.valmenex;

import android.graphics.RectF;

/** A {@link CornerSize} that adds a fixed adjustment to another corner size. */
public final class AdjustedCornerSize implements CornerSize {

  public final float adjustment;
  public final CornerSize other;

  public AdjustedCornerSize(float adjustment, CornerSize other) {
    this.adjustment = adjustment;
    this.other = other;
  }

  @Override
  public float resolveCornerSize(RectF bounds) {
    return other.resolveCornerSize(bounds) + adjustment;
  }
}
