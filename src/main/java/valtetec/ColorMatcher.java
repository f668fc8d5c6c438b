/*
 * Picks, from a list of hex colour strings, the one nearest to a target RGB colour. findClosestHex
 * parses each entry and converts both colours to HSV with rgbToHsv. It then scores the pair
 * through a chain of cases built on isPurpleTone and hueDistance, where a score of
 * Double.MAX_VALUE marks a rejected candidate. HsvColor is the immutable value type passed between
 * these steps.
 */
package valtetec;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;
import kotlin.text.StringsKt;

public final class ColorMatcher {
    /** Returns the entry of {@code hexList} closest to {@code target} in HSV space, or null if no entry matches. */
    public static final String findClosestHex(List<String> hexList, RgbColor target) {
        // Only the list is null-checked here. The target's components should lie in 0..1, as the
        // candidates' do, because every threshold below assumes that scale.
        Intrinsics.checkNotNullParameter(hexList, "hexList");
        HsvColor targetHsv = rgbToHsv(target);
        // Starting at MAX_VALUE and replacing only on a strictly smaller distance means rejected
        // candidates are never picked, and on ties the earliest entry wins. Null comes back for an
        // empty list, a list of only malformed entries, or one where every entry is rejected.
        double minDistance = Double.MAX_VALUE;
        String bestMatch = null;

        for (String hex : hexList) {
            // Entries are accepted with or without a leading #, and anything that is not exactly
            // six hex digits afterwards is skipped. For example, #FF8800 gives 0xFF8800, so r=255,
            // g=136 and b=0, scaled to 1.0, 0.533 and 0.0.
            String clean = StringsKt.removePrefix(hex, "#");
            if (clean.length() != 6) continue;
            Integer v = StringsKt.toIntOrNull(clean, 16);
            if (v == null) continue;
            int colorInt = v.intValue();
            int r = (colorInt >>> 16) & 0xFF;
            int g = (colorInt >>> 8) & 0xFF;
            int b = (colorInt & 0xFF);
            RgbColor rgb = new RgbColor((double) r / 255.0, (double) g / 255.0, (double) b / 255.0);

            HsvColor candidate = rgbToHsv(rgb);
            double distance;
            boolean targetIsPurple = isPurpleTone(targetHsv);
            boolean candidateIsPurple = isPurpleTone(candidate);
            // A purple target only accepts purple candidates with saturation of at least 0.05, and
            // a candidate below 0.1 saturation gets the full saturation penalty of 1. Example:
            // target h=270, s=0.5, v=0.8 against h=260, s=0.6, v=0.7 scores 0.0556*2.6 + 0.1*2 +
            // 0.1*0.3 = 0.374.
            if (targetIsPurple) {
                if (!candidateIsPurple || candidate.saturation < 0.05D) {
                    distance = Double.MAX_VALUE;
                } else {
                    double hueDiff = hueDistance(targetHsv.hue, candidate.hue);
                    double satDiff = candidate.saturation < 0.1D ? 1.0D : Math.abs(candidate.saturation - targetHsv.saturation);
                    double valDiff = Math.abs(candidate.value - targetHsv.value);
                    distance = (hueDiff * 0.65D * 4.0D) + (satDiff * 2.0D) + (valDiff * 0.3D);
                }
            } else {
                // Near-black colours (value below 0.1) are handled by category. A dark target
                // matches dark candidates at distance 0, so the first dark entry wins. A dark
                // candidate for a non-dark target scores 0 only when the target's value is below
                // 0.3; otherwise it is rejected.
                boolean targetIsDark = targetHsv.value < 0.1D;
                boolean candidateIsDark = candidate.value < 0.1D;
                if (targetIsDark) {
                    distance = candidateIsDark ? 0.0D : Double.MAX_VALUE;
                } else if (candidateIsDark) {
                    distance = targetHsv.value < 0.3D ? 0.0D : Double.MAX_VALUE;
                } else {
                    // Low-saturation colours that are not bright form their own group. Two such
                    // colours compare by value alone, and a pair with only one of them in the
                    // group is rejected.
                    boolean targetIsIslandWhite = targetHsv.saturation < 0.15D && targetHsv.value < 0.9D;
                    boolean candidateIsIslandWhite = candidate.saturation < 0.15D && candidate.value < 0.9D;
                    if (targetIsIslandWhite && candidateIsIslandWhite) {
                        distance = Math.abs(candidate.value - targetHsv.value);
                    } else if (targetIsIslandWhite || candidateIsIslandWhite) {
                        distance = Double.MAX_VALUE;
                    } else if (targetHsv.value < 0.3D) {
                        distance = candidate.value >= 0.3D ? Double.MAX_VALUE : (Math.abs(candidate.saturation - targetHsv.saturation) * 0.5D) + (Math.abs(candidate.value - targetHsv.value) * 0.5D);
                    } else if (candidate.saturation < (0.5D - targetHsv.value + 1) * 0.15D && targetHsv.saturation >= 0.15D) {
                        distance = Double.MAX_VALUE;
                    } else {
                        // Hue weight grows with brightness up to 0.65, reached at value 0.5; at
                        // value 0.3 it is 0.39. Example: target h=30, s=0.8, v=0.9 against h=40,
                        // s=0.7, v=0.8 scores 0.0556*0.65 + 0.1*0.2 + 0.1*0.15 ≈ 0.071.
                        double hueWeight = Math.min(1.0D, targetHsv.value * 2) * 0.65D;
                        double hueDiff = hueDistance(targetHsv.hue, candidate.hue);
                        double satDiff = Math.abs(candidate.saturation - targetHsv.saturation);
                        double valDiff = Math.abs(candidate.value - targetHsv.value);
                        distance = (hueDiff * hueWeight) + (satDiff * 0.2D) + (valDiff * 0.15D);
                    }
                }
            }

            if (distance < minDistance) {
                minDistance = distance;
                // The entry is returned as given, including any # prefix, not as the cleaned
                // string.
                bestMatch = hex;
            }
        }

        return bestMatch;
    }

    /** Purple hues need more saturation the darker they are. */
    public static final boolean isPurpleTone(HsvColor hsv) {
        // valRequiredSat stays 0 for values of 0.4 or below, but the final check rejects those
        // anyway.
        double valRequiredSat = 0.0D;
        double hue = hsv.hue;
        double value = hsv.value;
        if (value >= 0.7D) valRequiredSat = 0.1D;
        else if (value >= 0.6D) valRequiredSat = 0.2D;
        else if (value > 0.5D) valRequiredSat = 0.25D;
        else if (value > 0.4D) valRequiredSat = 0.35D;

        // Scaling by 270/hue gives a factor of 1.125 at hue 240 and 0.9 at hue 300. So value 0.65
        // at hue 240 needs saturation 0.225. The hue > 0 guard avoids dividing by zero, and hue 0
        // fails the range check anyway.
        double baseScale = hue > 0.0D ? 270.0D / hue : 1.0D;
        double required = valRequiredSat * baseScale;
        return hue >= 240.0D && hue <= 300.0D && value > 0.4D && hsv.saturation >= required;
    }

    /**
     * Takes the shorter way round the hue circle, scaled to 0..1 for hues in 0..360. For example,
     * 350 and 10 differ by 340, so the result is 20/180 ≈ 0.111.
     */
    public static final double hueDistance(double h1, double h2) {
        double diff = Math.abs(h1 - h2);
        return Math.min(diff, 360.0D - diff) / 180.0D;
    }

    /**
     * Hue comes out in degrees 0..360, while saturation and value follow the input's scale; value
     * is simply the largest component.
     */
    public static final HsvColor rgbToHsv(RgbColor rgb) {
        double max = Math.max(Math.max(rgb.red, rgb.green), rgb.blue);
        double min = Math.min(Math.min(rgb.red, rgb.green), rgb.blue);
        double delta = max - min;

        double hue;
        // Greys, where all components are equal, get hue 0.
        if (delta == 0.0D) {
            hue = 0.0D;
        } else {
            double sector;
            // When components tie for the maximum, red is checked before green, then blue.
            if (max == rgb.red) {
                // Java's % keeps the sign, so this sector can be negative, and the wrap below
                // corrects it. Example r=1, g=0, b=0.5: (0-0.5)/1 = -0.5, giving hue -30, which
                // wraps to 330.
                sector = ((rgb.green - rgb.blue) / delta) % 6.0D;
                hue = sector * 60.0D;
            } else if (max == rgb.green) {
                sector = ((rgb.blue - rgb.red) / delta) + 2.0D;
                hue = sector * 60.0D;
            } else {
                sector = ((rgb.red - rgb.green) / delta) + 4.0D;
                hue = sector * 60.0D;
            }
        }

        if (hue < 0.0D) hue += 360.0D;

        // Black gets saturation 0 to avoid dividing by zero.
        double saturation = max == 0.0D ? 0.0D : delta / max;
        return new HsvColor(hue, saturation, max);
    }

    public static final class HsvColor {
        public final double hue;
        public final double saturation;
        public final double value;

        public HsvColor(double hue, double saturation, double value) {
            this.hue = hue;
            this.saturation = saturation;
            this.value = value;
        }

        @Override
        public final String toString() {
            return ai.onnxruntime.a_2.l("HsvColor(hue=").append(this.hue).append(", saturation=").append(this.saturation).append(", value=").append(this.value).append(')').toString();
        }

        @Override
        public final boolean equals(Object other) {
            if (this != other) {
                if (other instanceof HsvColor) {
                    HsvColor that = (HsvColor) other;
                    // Objects.equals boxes the doubles and compares them as Double does, so NaN
                    // equals NaN and 0.0 differs from -0.0. This matches the bit-based hashCode
                    // below.
                    if (Objects.equals(this.hue, that.hue) && Objects.equals(this.saturation, that.saturation) && Objects.equals(this.value, that.value)) {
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

        @Override
        public final int hashCode() {
            long hueBits = Double.doubleToLongBits(this.hue);
            long saturationBits = Double.doubleToLongBits(this.saturation);
            long valueBits = Double.doubleToLongBits(this.value);
            // Folds each component's 64 bits into an int, as Double.hashCode does, and combines
            // them with the multiplier 31.
            return ((int) (hueBits ^ hueBits >>> 32) * 31 + (int) (saturationBits ^ saturationBits >>> 32)) * 31
                    + (int) (valueBits ^ valueBits >>> 32);
        }
    }
}
