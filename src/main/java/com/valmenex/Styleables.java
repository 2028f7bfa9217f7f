package com.valmenex;

import com.google.android.material.R;

/**
 * The attribute arrays that {@link ShapeAppearanceModel} reads, in the order of the indices that it
 * reads them by (Material's alphabetical order, which aapt 1's declaration-order ids don't keep).
 */
public final class Styleables {
  private Styleables() {}

  public static final int[] MaterialShape = {R.attr.shapeAppearance, R.attr.shapeAppearanceOverlay};

  public static final int[] ShapeAppearance = {
    R.attr.cornerFamily,
    R.attr.cornerFamilyBottomLeft,
    R.attr.cornerFamilyBottomRight,
    R.attr.cornerFamilyTopLeft,
    R.attr.cornerFamilyTopRight,
    R.attr.cornerSize,
    R.attr.cornerSizeBottomLeft,
    R.attr.cornerSizeBottomRight,
    R.attr.cornerSizeTopLeft,
    R.attr.cornerSizeTopRight,
  };
}
