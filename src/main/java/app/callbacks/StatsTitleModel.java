/*
 * Holds one stats title string with value equality: two models are equal when their titles are
 * equal. The hash is the title's own hash, so title must not be null when hashCode runs. The
 * no-argument constructor uses an empty title.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;
import strings.BuilderHelpers;

public final class StatsTitleModel {
    public final String title;

    public StatsTitleModel() {
        this("");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StatsTitleModel)) {
            return false;
        }
        return Intrinsics.areEqual(this.title, ((StatsTitleModel) obj).title);
    }

    @Override
    public final int hashCode() {
        return this.title.hashCode();
    }

    @Override
    public final String toString() {
        return BuilderHelpers.appendAndClose(ai.onnxruntime.a_2.l("StatsTitleModel(title="), this.title, ')');
    }

    public StatsTitleModel(String str) {
        this.title = str;
    }
}
