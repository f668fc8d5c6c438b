/*
 * Immutable pair of a dominant hex colour and a matched hex colour, compared by value.
 */
package valtetec;

import java.util.Objects;

public final class ValteTecResult {
    public final String dominantHex;
    public final String matchedHex;

    public ValteTecResult(String dominantHex, String matchedHex) {
        super();
        this.dominantHex = dominantHex;
        this.matchedHex = matchedHex;
    }

    @Override
    public String toString() {
        return ai.onnxruntime.a_2.l("ValteTecResult(dominantHex=").append(this.dominantHex).append(", matchedHex=").append(this.matchedHex).append(')').toString();
    }

    @Override
    public int hashCode() {
        // dominantHex must be non-null here, or hashCode throws NullPointerException. matchedHex
        // may be null, in which case it adds 0.
        int hash = this.dominantHex.hashCode() * 31;
        String matched = this.matchedHex;
        return hash + (matched == null ? 0 : matched.hashCode());
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ValteTecResult) {
                ValteTecResult that = (ValteTecResult) other;
                // Objects.equals lets either field be null on both sides without throwing.
                if (Objects.equals(this.dominantHex, that.dominantHex) && Objects.equals(this.matchedHex, that.matchedHex)) {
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
