/*
 * Holds a background aspect ratio option as an immutable width, height and selected flag, compared
 * and hashed by all three values.
 */
package app.ui;

import textutil.StringBuilders;

/**
 * Stores the state of a background ratio item.
 */
public final class BgRatioModel {
  public final int width;
  public final int height;
  public final boolean selected;

  @Override
  public final String toString() {
    return StringBuilders.finish(ai.onnxruntime.a_2.l("BgRatioModel(width=").append(width).append(", height=").append(height)
        .append(", selected="), selected, ')');
  }

  public BgRatioModel(int width, int height, boolean selected) {
    this.width = width;
    this.height = height;
    this.selected = selected;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof BgRatioModel)) {
      return false;
    }
    BgRatioModel other = (BgRatioModel) o;
    if (width != other.width) {
      return false;
    }
    if (height != other.height) {
      return false;
    }
    return selected == other.selected;
  }

  @Override
  public final int hashCode() {
    // Example: width 4, height 3, selected gives (4*31+3)*31 + 1 = 127*31 + 1 = 3938.
    int result = (width * 31 + height) * 31;
    int selectedHash = this.selected ? 1 : 0;
    // The conditional always yields selectedHash itself, 1 when selected and 0 otherwise.
    return result + (selectedHash != 0 ? 1 : selectedHash);
  }
}
