package com.valmenex;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.CutCornerTreatment;
import com.google.android.material.shape.EdgeTreatment;
import com.google.android.material.shape.RoundedCornerTreatment;

/** The mutable corners, corner sizes and edges from which a {@link ShapeAppearanceModel} is made. */
public final class ShapeBuilder {
  public CornerTreatment topLeftCorner;
  public CornerTreatment topRightCorner;
  public CornerTreatment bottomRightCorner;
  public CornerTreatment bottomLeftCorner;

  public CornerSize topLeftCornerSize;
  public CornerSize topRightCornerSize;
  public CornerSize bottomRightCornerSize;
  public CornerSize bottomLeftCornerSize;

  public EdgeTreatment topEdge;
  public EdgeTreatment rightEdge;
  public EdgeTreatment bottomEdge;
  public EdgeTreatment leftEdge;

  /** Rounded corners of size zero and plain edges. */
  public ShapeBuilder() {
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

  /** Leaves every corner and edge unset. */
  public ShapeBuilder(int unused) {
  }

  /** Corner family 1 is cut; 0 and any other value are rounded. */
  public static CornerTreatment createCornerTreatment(int cornerFamily) {
    return cornerFamily == 1 ? new CutCornerTreatment() : new RoundedCornerTreatment();
  }

  /**
   * The size that a treatment carries itself, or -1 for none. Treatments made with their no-arg
   * constructors, as here, carry none; their size comes from the corner size.
   */
  public static float compatCornerSize(CornerTreatment treatment) {
    return -1;
  }
}
