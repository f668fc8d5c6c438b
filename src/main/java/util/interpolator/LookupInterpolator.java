/*
 * Interpolator driven by an evenly spaced value table. Inputs at or beyond the ends return 0 or 1;
 * others pick two neighbouring entries and a fraction, which are passed to
 * StorageHelpers.interpolate.
 */
package util.interpolator;

import android.view.animation.Interpolator;
import app.util.StorageHelpers;

public abstract class LookupInterpolator implements Interpolator {

  public final float[] values;
  public final float step;

  public LookupInterpolator(float[] values) {
    this.values = values;
    this.step = 1F / (values.length - 1);
  }

  @Override
  public final float getInterpolation(float v) {
    if (v >= 1.0F) {
      return 1.0F;
    } else if (v <= 0.0F) {
      return 0.0F;
    } else {
      // With five values, step is 0.25. An input of v = 0.6 gives minIndex 2, remainder 0.1 and a
      // fraction of 0.4.
      int minIndex = Math.min((int) (v * (float) (values.length - 1)), values.length - 2);
      float vRemainder = v - (float) minIndex * step;
      float vNormalized = vRemainder / step;

      return StorageHelpers.interpolate(values[minIndex + 1], values[minIndex], vNormalized, values[minIndex]);
    }
  }
}
