/*
 * Mutable argument bundle for composing outfits: callers set the public fields (occasions,
 * outfits, index, type, image URIs, labels, the current outfit and two callbacks) after
 * construction, and readers use them directly or through the getters. Only mode feeds toString,
 * equals and hashCode, so mode alone is the bundle's identity. The no-argument constructor goes
 * through the defaults constructor and always ends with Single mode.
 */
package app.callbacks;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.collage.CollageLoader;
import app.model2.Occasion;
import app.model2.Outfit2;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import privolix.PrivoLix;
import tech.weldator.simplecloset.enums.OutfitType;
import tech.weldator.simplecloset.feature.ComposeOutfitMode;

public final class ComposeOutfitIntentExtra {
    public ComposeOutfitMode mode;
    public CollageLoader filterState;
    /**
     * Starts as an empty list, so getOccasions returns a list rather than null until a caller
     * replaces it.
     */
    public ArrayList<Occasion> items = new ArrayList();
    public ArrayList<Outfit2> outfits;
    public int index;
    /**
     * Defaults to Undefined rather than null.
     */
    public OutfitType outfitType = OutfitType.Undefined;
    public ArrayList<Uri> imageUris;
    public boolean multiSelect;
    public List<PrivoLix> extraItems;
    public Function0<Unit> onDismiss;
    public Function1<? super List<? extends Outfit2>, Unit> onResult;
    public Outfit2 outfit;

    public ComposeOutfitIntentExtra(ComposeOutfitMode mode) {
        this.mode = mode;
    }

    // The compose screen's names for these fields: the occasions to preselect (items), the collage
    // to keep (filterState), the item labels (extraItems), whether the outfit is a prefilled copy
    // (multiSelect), and the callbacks run when the screen closes (onDismiss) and with the saved
    // outfits (onResult).
    public final ArrayList<Occasion> getOccasions() {
        return items;
    }

    public final CollageLoader getCollageConfig() {
        return filterState;
    }

    public final List<PrivoLix> getLabels() {
        return extraItems;
    }

    public final boolean isDraft() {
        return multiSelect;
    }

    public final Function0<Unit> getOnFinished() {
        return onDismiss;
    }

    /**
     * Reads the same field as getOnFinished, and setCallback writes that field, so a callback set
     * here is also what getOnFinished returns.
     */
    public final Function0<Unit> getCallback() {
        return onDismiss;
    }

    public final void setCallback(Function0<Unit> callback) {
        onDismiss = callback;
    }

    public final Function1<? super List<? extends Outfit2>, Unit> getOnOutfitsSelected() {
        return onResult;
    }

    // default-argument constructor; always falls back to the Single mode
    public ComposeOutfitIntentExtra(ComposeOutfitMode mode, int mask, DefaultConstructorMarker marker) {
        this(ComposeOutfitMode.Single);
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("ComposeOutfitIntentExtra(mode=");
        stringBuilder.append(mode).append(')');
        return stringBuilder.toString();
    }

    public ComposeOutfitIntentExtra() {
        // Passes mask 1 and a null mode, both ignored by the defaults constructor, which uses
        // Single.
        this(null, 1, null);
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ComposeOutfitIntentExtra)) {
            return false;
        }
        ComposeOutfitIntentExtra other = (ComposeOutfitIntentExtra) o;
        // Compares mode alone, so two bundles with different items, outfits or callbacks are equal
        // when their modes match; hashCode uses mode the same way.
        return mode == other.mode;
    }

    public int hashCode() {
        return mode.hashCode();
    }
}
