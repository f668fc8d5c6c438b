/*
 * Immutable RGB triple compared by value; findClosestHex builds it with each channel scaled to
 * 0..1.
 */
package valtetec;

import java.util.Objects;

public final class RgbColor {
   public final double red;
   public final double green;
   public final double blue;

   public RgbColor(double red, double green, double blue) {
      super();
      this.red = red;
      this.green = green;
      this.blue = blue;
   }

   @Override
   public String toString() {
      return ai.onnxruntime.a_2.l("RgbColor(red=").append(this.red).append(", green=").append(this.green).append(", blue=").append(this.blue).append(')').toString();
   }

   @Override
   public int hashCode() {
      long redBits = Double.doubleToLongBits(this.red);
      long greenBits = Double.doubleToLongBits(this.green);
      long blueBits = Double.doubleToLongBits(this.blue);
      // Each component's bits are folded to an int and mixed with the multiplier 31, so equal
      // objects get equal hashes.
      return ((int) (redBits ^ redBits >>> 32) * 31 + (int) (greenBits ^ greenBits >>> 32)) * 31
              + (int) (blueBits ^ blueBits >>> 32);
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof RgbColor) {
            RgbColor that = (RgbColor)other;
            // Components are compared as boxed Doubles, so NaN equals NaN and 0.0 differs from
            // -0.0. This is consistent with hashCode's use of doubleToLongBits.
            if (Objects.equals(this.red, that.red) && Objects.equals(this.green, that.green) && Objects.equals(this.blue, that.blue)) {
               return true;
            }

            return false;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }
}
