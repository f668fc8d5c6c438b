/*
 * Pairs a bottom tool item type with an enabled flag as an immutable value that is compared and
 * hashed by both fields.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.widget.BottomToolItemType;
import textutil.StringBuilders;

/**
 * Wraps a {@link BottomToolItemType} together with its enabled state.
 */
public final class BottomToolItemTypeWrapper {
  public final BottomToolItemType type;
  public final boolean enabled;

  @Override
  public final String toString() {
    return StringBuilders.finish(ai.onnxruntime.a_2.l("BottomToolItemTypeWrapper(type=").append(type).append(", enabled="), enabled, ')');
  }

  public BottomToolItemTypeWrapper(BottomToolItemType type, boolean enabled) {
    // A null type throws here at construction, which hashCode relies on when it calls
    // type.hashCode() directly.
    Intrinsics.checkNotNullParameter(type, "type");
    this.type = type;
    this.enabled = enabled;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof BottomToolItemTypeWrapper)) {
      return false;
    }
    BottomToolItemTypeWrapper other = (BottomToolItemTypeWrapper) o;
    // Types are compared by identity with != rather than equals.
    if (type != other.type) {
      return false;
    }
    return enabled == other.enabled;
  }

  @Override
  public final int hashCode() {
    int result = type.hashCode() * 31;
    int enabledHash = this.enabled ? 1 : 0;
    // Adds 1 when enabled and 0 otherwise.
    return result + (enabledHash != 0 ? 1 : enabledHash);
  }
}
