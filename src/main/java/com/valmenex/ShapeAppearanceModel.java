/*
 * Holds four edge treatments, four corner treatments and four corner sizes that together describe
 * a shape. createFromAttributes reads a shape appearance style id and an overlay style id from the
 * view's attributes and passes them to createFromStyle. createFromStyle themes a context with
 * those styles and reads a corner family and a size for each corner, with per-corner values
 * falling back to shared ones, then fills a ShapeBuilder with the results. readCornerSize turns a
 * dimension into an absolute pixel size and a fraction into a relative size. toBuilder copies all
 * twelve fields into a builder.
 */
package com.valmenex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

/** Defines the shape of corners and edges. */
public final class ShapeAppearanceModel {
  public EdgeTreatment bottomEdge;
  public EdgeTreatment leftEdge;
  public EdgeTreatment rightEdge;
  public EdgeTreatment topEdge;

  public CornerTreatment bottomLeftCorner;
  public CornerTreatment bottomRightCorner;
  public CornerTreatment topLeftCorner;
  public CornerTreatment topRightCorner;

  /**
   * These sizes are resolved against the shape's bounds only when they are used, as in
   * isRoundRect.
   */
  public CornerSize bottomLeftCornerSize;
  public CornerSize bottomRightCornerSize;
  public CornerSize topLeftCornerSize;
  public CornerSize topRightCornerSize;

  /**
   * Every corner starts as a rounded treatment of size zero, and every edge as a plain EdgeTreatment.
   */
  public ShapeAppearanceModel() {
    topLeftCorner = new RoundedCornerTreatment();
    topRightCorner = new RoundedCornerTreatment();
    bottomRightCorner = new RoundedCornerTreatment();
    bottomLeftCorner = new RoundedCornerTreatment();

    topLeftCornerSize = new AbsoluteCornerSize(0);
    topRightCornerSize = new AbsoluteCornerSize(0);
    bottomRightCornerSize = new AbsoluteCornerSize(0);
    bottomLeftCornerSize = new AbsoluteCornerSize(0);

    topEdge = new EdgeTreatment();
    rightEdge = new EdgeTreatment();
    bottomEdge = new EdgeTreatment();
    leftEdge = new EdgeTreatment();
  }

  /**
   * Builds a shape from the shape appearance style and overlay referenced by the given attribute
   * set and default style.
   */
  public static ShapeBuilder createFromAttributes(
      Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // This zero size is the last fallback, used when neither the shared corner size nor a
    // per-corner size attribute is set.
    AbsoluteCornerSize defaultCornerSize = new AbsoluteCornerSize(0);
    TypedArray typedArray =
        context.obtainStyledAttributes(
            attrs, Styleables.MaterialShape, defStyleAttr, defStyleRes);
    // Index 0 of the MaterialShape attributes is the appearance style and index 1 is the overlay;
    // either one is 0 when absent.
    int shapeAppearanceResourceId =
        typedArray.getResourceId(
            0, 0);
    int shapeAppearanceOverlayResourceId =
        typedArray.getResourceId(
            1, 0);
    // The array can be recycled here because both ids have already been copied into locals.
    typedArray.recycle();
    return createFromStyle(context, shapeAppearanceResourceId, shapeAppearanceOverlayResourceId, defaultCornerSize);
  }

  public static ShapeBuilder createFromStyle(
          Context context, int shapeAppearanceResourceId, int shapeAppearanceOverlayId, AbsoluteCornerSize defaultCornerSize) {
    Context themedContext = new ContextThemeWrapper(context, shapeAppearanceResourceId);
    // The overlay is applied only when it is nonzero, and force is true, so its values replace
    // those from the base appearance style.
    if (shapeAppearanceOverlayId != 0) {
      themedContext.getTheme().applyStyle(shapeAppearanceOverlayId, true);
    }

    TypedArray typedArray =
            themedContext.obtainStyledAttributes(Styleables.ShapeAppearance);
    try {
      // Index 0 holds the shared corner family, and each per-corner index (3 top-left, 4
      // top-right, 2 bottom-right, 1 bottom-left) falls back to it.
      int defaultCornerFamily = typedArray.getInt(0, 0);
      int cornerFamilyTopLeft =
          typedArray.getInt(3, defaultCornerFamily);
      int cornerFamilyTopRight =
          typedArray.getInt(4, defaultCornerFamily);
      int cornerFamilyBottomRight =
          typedArray.getInt(2, defaultCornerFamily);
      int cornerFamilyBottomLeft =
          typedArray.getInt(1, defaultCornerFamily);

      // Index 5 holds the shared size, and indices 8, 9, 7 and 6 override it per corner; for
      // example, a shared 8dp with top-left set to 50% gives top-left RelativeCornerSize(0.5) and
      // the other corners the same absolute pixel size.
      CornerSize cornerSize =
          readCornerSize(typedArray, 5, defaultCornerSize);
      CornerSize cornerSizeTopLeft =
          readCornerSize(typedArray, 8, cornerSize);
      CornerSize cornerSizeTopRight =
          readCornerSize(typedArray, 9, cornerSize);
      CornerSize cornerSizeBottomRight = readCornerSize(typedArray,
              7, cornerSize);
      CornerSize cornerSizeBottomLeft = readCornerSize(typedArray,
              6, cornerSize);

      ShapeBuilder builder = new ShapeBuilder();
      // Each treatment is stored on the builder first, and that same object is then passed to
      // compatCornerSize.
      ShapeBuilder.compatCornerSize(
              builder.topLeftCorner = ShapeBuilder.createCornerTreatment(cornerFamilyTopLeft));
      builder.topLeftCornerSize = cornerSizeTopLeft;
      ShapeBuilder.compatCornerSize(
              builder.topRightCorner = ShapeBuilder.createCornerTreatment(cornerFamilyTopRight));
      builder.topRightCornerSize = cornerSizeTopRight;
      ShapeBuilder.compatCornerSize(
              builder.bottomRightCorner = ShapeBuilder.createCornerTreatment(cornerFamilyBottomRight));
      builder.bottomRightCornerSize = cornerSizeBottomRight;
      ShapeBuilder.compatCornerSize(
              builder.bottomLeftCorner = ShapeBuilder.createCornerTreatment(cornerFamilyBottomLeft));
      builder.bottomLeftCornerSize = cornerSizeBottomLeft;
      return builder;
    } finally {
      // Recycling sits in finally so the array is released even when reading an attribute throws.
      typedArray.recycle();
    }
  }

  public static CornerSize readCornerSize(
      TypedArray attributes, int index, CornerSize defaultValue) {
    // peekValue returns null for an absent attribute; that case and any type other than dimension
    // or fraction return defaultValue.
    TypedValue value = attributes.peekValue(index);
    if (value != null) {
      if (value.type == TypedValue.TYPE_DIMENSION) {
        // The dimension is converted with the display metrics, so 4dp at density 2 becomes 8
        // pixels.
        return new AbsoluteCornerSize(
            TypedValue.complexToDimensionPixelSize(value.data, attributes.getResources().getDisplayMetrics()));
      }

      if (value.type == TypedValue.TYPE_FRACTION) {
        // With both bases at 1, a value of 50% and a value of 50%p each yield 0.5.
        return new RelativeCornerSize(value.getFraction(1, 1));
      }
    }

    return defaultValue;
  }

  /**
   * This uses instanceof, so subclasses of RoundedCornerTreatment also count as rounded.
   */
  public boolean hasRoundedCorners() {
    return (topRightCorner instanceof RoundedCornerTreatment
        && topLeftCorner instanceof RoundedCornerTreatment
        && bottomRightCorner instanceof RoundedCornerTreatment
        && bottomLeftCorner instanceof RoundedCornerTreatment);
  }

  /**
   * Returns {@code true} if all edges are default edges, all corners are rounded and all corner
   * sizes resolve to the same value.
   *
   * @param bounds The bounds to compare the corner sizes to
   */
  public boolean isRoundRect(RectF bounds) {
    // Unlike hasRoundedCorners, an exact class match is required here, so any EdgeTreatment
    // subclass makes the result false.
    boolean hasSameSizedEdges =
        leftEdge.getClass().equals(EdgeTreatment.class)
            && rightEdge.getClass().equals(EdgeTreatment.class)
            && topEdge.getClass().equals(EdgeTreatment.class)
            && bottomEdge.getClass().equals(EdgeTreatment.class);

    // Sizes are compared only after resolving against the bounds, using exact float equality, so
    // only the resolved numbers matter and not the size classes.
    float cornerSize = topLeftCornerSize.resolveCornerSize(bounds);
    boolean hasMatchingCornerSizes =
        topRightCornerSize.resolveCornerSize(bounds) == cornerSize
            && bottomLeftCornerSize.resolveCornerSize(bounds) == cornerSize
            && bottomRightCornerSize.resolveCornerSize(bounds) == cornerSize;

    return hasSameSizedEdges && hasMatchingCornerSizes && hasRoundedCorners();
  }

  public ShapeBuilder toBuilder() {
      // The builder receives the same treatment and size objects, not copies, so the model and the
      // builder share them.
      ShapeBuilder builder = new ShapeBuilder(0);
      builder.topLeftCorner = topLeftCorner;
      builder.topRightCorner = topRightCorner;
      builder.bottomRightCorner = bottomRightCorner;
      builder.bottomLeftCorner = bottomLeftCorner;
      builder.topLeftCornerSize = topLeftCornerSize;
      builder.topRightCornerSize = topRightCornerSize;
      builder.bottomRightCornerSize = bottomRightCornerSize;
      builder.bottomLeftCornerSize = bottomLeftCornerSize;
      builder.topEdge = topEdge;
      builder.rightEdge = rightEdge;
      builder.bottomEdge = bottomEdge;
      builder.leftEdge = leftEdge;
      return builder;
  }

  @Override
  public String toString() {
    // Only the corner sizes are printed, clockwise from top-left; for example, the default model
    // prints [0.0px, 0.0px, 0.0px, 0.0px].
    return "[" + topLeftCornerSize + ", " + topRightCornerSize
       + ", " + bottomRightCornerSize + ", " + bottomLeftCornerSize + "]";
  }

  /** Leaves every corner and edge unset. */
  public ShapeAppearanceModel(int unused) {
  }
}
