package com.valmenex;

import android.graphics.RectF;

import java.util.Arrays;

/** A {@link CornerSize} that always returns the same absolute size, regardless of what it is
 * given. */
public final class AbsoluteCornerSize implements CornerSize {

  public final float size;

  /**
   * The size is kept exactly as given; it is not checked or clamped.
   */
  public AbsoluteCornerSize(float size) {
    this.size = size;
  }

  @Override
  public float resolveCornerSize(RectF rect) {
    // The bounds are ignored, so every shape gets the same size.
    return size;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof AbsoluteCornerSize)) {
      return false;
    }
    AbsoluteCornerSize that = (AbsoluteCornerSize) other;
    // This is an exact float comparison of the stored sizes.
    return size == that.size;
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(new Object[] {size});
  }

  @Override
  public String toString() {
    // A size of 12 prints as "12.0px".
    return size + "px";
  }
}
