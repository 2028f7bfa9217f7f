package com.valmenex;

import android.graphics.RectF;

/** A {@link CornerSize} that is a fraction of the smaller side of the bounds. */
public final class RelativeCornerSize implements CornerSize {

  public final float percent;

  public RelativeCornerSize(float percent) {
    this.percent = percent;
  }

  @Override
  public float resolveCornerSize(RectF bounds) {
    return percent * Math.min(bounds.width(), bounds.height());
  }

  @Override
  public String toString() {
    return percent * 100 + "%";
  }
}
