package app.ui;

import kotlin.jvm.internal.Intrinsics;
import app.util.HashCodeHelper;
import textutil.StringBuilders;

/**
 * Stores the state of a background pattern item.
 */
public final class BgPatternModel {
  /**
   * hex must not be null, because hashCode calls hex.hashCode() directly. pattern and sample pass
   * through HashCodes.combine instead.
   */
  public final String hex;
  public final String pattern;
  public final String sample;
  public final boolean selected;

  @Override
  public final int hashCode() {
    int result = hex.hashCode() * 31;
    int withPattern = HashCodeHelper.mix(pattern, result, 31);
    int withSample = HashCodeHelper.mix(sample, withPattern, 31);
    // Selected adds 1 to the combined hash, and unselected adds 0.
    int selectedHash = selected ? 1 : 0;
    return withSample + (selectedHash != 0 ? 1 : selectedHash);
  }

  @Override
  public final String toString() {
    return StringBuilders.finish(ai.onnxruntime.a_2.l("BgPatternModel(hex=").append(hex).append(", pattern=").append(pattern)
        .append(", sample=").append(sample).append(", selected="), selected, ')');
  }

  public BgPatternModel(String hex, String pattern, String sample, boolean selected) {
    this.hex = hex;
    this.pattern = pattern;
    this.sample = sample;
    this.selected = selected;
  }

  /**
   * Compares all four fields, the same ones hashCode mixes, so equal models hash alike.
   */
  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof BgPatternModel)) {
      return false;
    }
    BgPatternModel other = (BgPatternModel) o;
    if (!Intrinsics.areEqual(hex, other.hex)) {
      return false;
    }
    if (!Intrinsics.areEqual(pattern, other.pattern)) {
      return false;
    }
    if (!Intrinsics.areEqual(sample, other.sample)) {
      return false;
    }
    return selected == other.selected;
  }
}
