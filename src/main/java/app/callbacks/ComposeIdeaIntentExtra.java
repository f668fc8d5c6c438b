/*
 * Holds the options passed to the idea-compose screen. Only mode takes part in equality, hashing
 * and toString. The other fields are public and mutable and are set by the code that builds the
 * extra. Two extras with the same mode are equal even when their lists, page index or callbacks
 * differ.
 */
package app.callbacks;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.model2.Album2;
import app.model2.Outfit;
import tech.weldator.simplecloset.feature.ComposeIdeaMode;
import kotlin.jvm.internal.Intrinsics;

public final class ComposeIdeaIntentExtra {
    public final String toString() {
        return ai.onnxruntime.a_2.l("ComposeIdeaIntentExtra(mode=").append(this.mode).append(')').toString();
    }

    public ComposeIdeaIntentExtra(ComposeIdeaMode composeIdeaMode) {
        Intrinsics.checkNotNullParameter(composeIdeaMode, "mode");
        this.mode = composeIdeaMode;
        // Each extra starts with its own empty image URI list, so adding URIs to one does not
        // affect another.
        this.imageUris = new ArrayList();
    }

    public ComposeIdeaIntentExtra() {
        // With no arguments the mode defaults to Single.
        this.mode = ComposeIdeaMode.Single;
        this.imageUris = new ArrayList();
    }

    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ComposeIdeaIntentExtra)) {
            return false;
        }
        ComposeIdeaIntentExtra composeIdeaIntentExtra = (ComposeIdeaIntentExtra)object;
        // Only the mode is compared; every other field is left out of equality.
        if (this.mode != composeIdeaIntentExtra.mode) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return this.mode.hashCode();
    }

    public int pageIndex;
    public Album2 weatherItem;
    /**
     * A Kotlin no-argument callback returning Unit; it is null until a caller assigns it.
     */
    public kotlin.jvm.functions.Function0<kotlin.Unit> pagerItems;
    public List<? extends Object> outfitItems;
    public ArrayList<Outfit> ideaItems;
    public ComposeIdeaMode mode;
    public ArrayList<Uri> imageUris;
}
