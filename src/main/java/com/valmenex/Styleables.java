package com.valmenex;

import com.google.android.material.R;

/**
 * The attribute arrays that {@link ShapeAppearanceModel} reads: MaterialShape is (shapeAppearance,
 * shapeAppearanceOverlay); ShapeAppearance is (cornerFamily, cornerFamilyBottomLeft, ...BottomRight,
 * ...TopLeft, ...TopRight, cornerSize, cornerSizeBottomLeft, ...BottomRight, ...TopLeft, ...TopRight).
 */
public final class Styleables {
  private Styleables() {}

  public static final int[] MaterialShape = R.styleable.MaterialShape;
  public static final int[] ShapeAppearance = R.styleable.ShapeAppearance;
}
