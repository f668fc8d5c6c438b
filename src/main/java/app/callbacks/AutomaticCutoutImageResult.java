/*
 * Immutable value holding a source image, the image produced from it, and two flags for whether
 * the image changed and whether processing failed. equals, hashCode and toString all use the same
 * four fields, so results with equal fields compare equal and hash alike.
 */
package app.callbacks;

import app.model.ImageSource;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class AutomaticCutoutImageResult {
    public final ImageSource source;
    public final ImageSource image;
    public final boolean changed;
    public final boolean failed;
    /**
     * Both images must be non-null. The Kotlin checks throw at construction, which lets hashCode
     * call their hashCode without null guards.
     */
    public AutomaticCutoutImageResult(ImageSource source, ImageSource image, boolean changed, boolean failed) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(image, "image");
        this.source = source;
        this.image = image;
        this.changed = changed;
        this.failed = failed;
    }

    @Override
    public final String toString() {
        StringBuilder sb = ai.onnxruntime.a_2.l("AutomaticCutoutImageResult(source=");
        sb.append(source);
        sb.append(", image=");
        sb.append(image);
        sb.append(", changed=");
        sb.append(changed);
        sb.append(", failed=");
        sb.append(failed);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof AutomaticCutoutImageResult)) {
            return false;
        }

        AutomaticCutoutImageResult automaticCutoutImageResult = (AutomaticCutoutImageResult) obj;
        if (!Objects.equals(source, automaticCutoutImageResult.source)) {
            return false;
        }
        if (!Objects.equals(image, automaticCutoutImageResult.image)) {
            return false;
        }
        if (changed != automaticCutoutImageResult.changed) {
            return false;
        }
        if (failed != automaticCutoutImageResult.failed) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31, and booleans count as 1 or 0.
        // For example, source hash 2, image hash 3, changed true and failed false give (2*31+3)*31
        // = 2015, then (2015+1)*31 = 62496, then 62496+0 = 62496.
        int result = (source.hashCode() * 31 + image.hashCode()) * 31;
        result = (result + (changed ? 1 : 0)) * 31;
        return result + (failed ? 1 : 0);
    }
}
