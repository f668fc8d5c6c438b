/*
 * Carries the input for the item composing screen: a mode, image URIs, items with a current
 * position, a pending item, a category, a property and completion callbacks. Callers fill it and
 * store it in a shared cache before starting the screen, as the event click handler does. Several
 * accessor pairs expose the same fields under other names. getIndex reads position, getCardMode
 * reads mode, getPendingItem reads item and getOnComplete reads onDone, and each setter writes the
 * same field.
 */
package app.callbacks;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.model2.Item;
import app.model2.Item2;
import app.model2.Subcategory;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import tech.weldator.simplecloset.feature.ComposeItemMode;
import tech.weldator.simplecloset.models.net.ECItem;
import kotlin.Unit;

public final class ComposeItemIntentExtra {
    public ComposeItemMode mode;
    public ArrayList<Uri> imageUris;
    public ArrayList<Item2> items;
    public int position;
    public ECItem item;
    public Subcategory category;
    public Function1<? super Item2, Unit> onItemChanged;
    public Function1<? super List<? extends Item2>, Unit> onItemsChanged;
    public Function0<Unit> onDone;
    public Item property;

    public ComposeItemIntentExtra(ComposeItemMode mode) {
        this.mode = mode;
        // imageUris starts as an empty list, while items, the callbacks and the other references
        // stay null until a caller sets them.
        this.imageUris = new ArrayList();
    }

    /** position under the name the item screens use. */
    public final int getIndex() {
        return this.position;
    }

    public final void setIndex(int index) {
        this.position = index;
    }

    /** mode and item under the names the category screen uses. */
    public final ComposeItemMode getCardMode() {
        return this.mode;
    }

    public final void setCardMode(ComposeItemMode cardMode) {
        this.mode = cardMode;
    }

    public final ECItem getPendingItem() {
        return this.item;
    }

    public final void setPendingItem(ECItem pendingItem) {
        this.item = pendingItem;
    }

    /** onDone under the name the item list uses. */
    public final Function0<Unit> getOnComplete() {
        return this.onDone;
    }

    public final void setOnComplete(Function0<Unit> onComplete) {
        this.onDone = onComplete;
    }

    @Override
    public final String toString() {
        return "ComposeItemIntentExtra(mode=" + this.mode + ')';
    }

    /**
     * Equality and the hash use only mode. Two extras with the same mode are therefore equal even
     * when their items, position or callbacks differ.
     */
    @Override
    public final int hashCode() {
        return this.mode.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ComposeItemIntentExtra)) {
            return false;
        } else {
            ComposeItemIntentExtra otherExtra = (ComposeItemIntentExtra) other;
            return this.mode == otherExtra.mode;
        }
    }

    /**
     * The mode, mask and marker arguments are ignored, and this constructor always builds a Single
     * mode extra. The no-argument constructor goes through here too.
     */
    public ComposeItemIntentExtra(ComposeItemMode mode, int mask, DefaultConstructorMarker marker) {
        this(ComposeItemMode.Single);
    }

    public ComposeItemIntentExtra() {
        this(null, 1, null);
    }
}
