/*
 * Holds a background color choice as an immutable value: an optional color string, an optional
 * gradient and a selected flag, with equality, hashing and toString over all three. A bit mask in
 * the full constructor lets callers replace any field with null or false, which the no-argument
 * constructor uses to build an all-default instance.
 */
package app.ui;

import app.collage.Gradient;
import kotlin.jvm.internal.Intrinsics;
import textutil.StringBuilders;

/**
 * Stores the state of a color and gradient item.
 */
public final class BgColorModel {
  public final String color;
  public final Gradient gradient;
  public final boolean selected;

  // Bits 1, 2 and 4 of the mask select the defaults for color, gradient and selected
  public BgColorModel(String color, Gradient gradient, boolean selected, int defaultsMask) {
    // Example: mask 5 sets bits 1 and 4, so the gradient is kept but color becomes null and
    // selected becomes false.
    String color1 = (defaultsMask & 1) != 0 ? null : color;
    Gradient gradient1 = (defaultsMask & 2) != 0 ? null : gradient;
    boolean selected1 = (defaultsMask & 4) != 0 ? false : selected;
    this.color = color1;
    this.gradient = gradient1;
    this.selected = selected1;
  }

  @Override
  public final String toString() {
    return StringBuilders.finish(ai.onnxruntime.a_2.l("BgColorModel(color=").append((Object) color).append(", gradient=").append(gradient)
        .append(", selected="), selected, ')');
  }

  public BgColorModel() {
    // Mask 7 sets all three bits, so the result has a null color, a null gradient and selected
    // false.
    this(null, null, false, 7);
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof BgColorModel)) {
      return false;
    }
    BgColorModel other = (BgColorModel) o;
    if (!Intrinsics.areEqual(color, other.color)) {
      return false;
    }
    if (!Intrinsics.areEqual(gradient, other.gradient)) {
      return false;
    }
    return selected == other.selected;
  }

  @Override
  public final int hashCode() {
    String color = this.color;
    // Null fields hash as 0, matching equals, where two nulls count as equal.
    int result = (color == null ? 0 : color.hashCode()) * 31;
    Gradient gradient = this.gradient;
    int combined = (result + (gradient != null ? gradient.hashCode() : 0)) * 31;
    int selectedHash = selected ? 1 : 0;
    return combined + (selectedHash != 0 ? 1 : selectedHash);
  }
}
