/*
 * Bundles seven settings for a content picker: a content type, a single-selection flag, a target
 * object, target items, two callbacks that receive an ArrayList of objects, and a list of excluded
 * ids. equals and hashCode cover all seven fields, and the callbacks are compared with their own
 * equals. Only type can change after construction.
 */
package app.callbacks;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import strings.BuilderHelpers;
import tech.weldator.simplecloset.enums.ContentType;

public final class ContentPickerIntentExtra {
    public final Function1<ArrayList<Object>, Unit> callback;
    public final Function1<ArrayList<Object>, Unit> createOutfitCallback;
    public final List<Integer> excludedIds;
    public final boolean singleSelection;
    public final Object targetObject;
    public final ArrayList<Object> targetItems;
    /**
     * type is the only mutable field and is part of equals and hashCode. It must stay non-null,
     * since hashCode calls type.hashCode() directly.
     */
    public ContentType type;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentPickerIntentExtra)) {
            return false;
        }
        ContentPickerIntentExtra contentPickerIntentExtra = (ContentPickerIntentExtra) obj;
        if (this.type != contentPickerIntentExtra.type) {
            return false;
        }
        if (this.singleSelection != contentPickerIntentExtra.singleSelection) {
            return false;
        }
        if (!Intrinsics.areEqual(this.targetObject, contentPickerIntentExtra.targetObject)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.targetItems, contentPickerIntentExtra.targetItems)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.callback, contentPickerIntentExtra.callback)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.createOutfitCallback, contentPickerIntentExtra.createOutfitCallback)) {
            return false;
        }
        return Intrinsics.areEqual(this.excludedIds, contentPickerIntentExtra.excludedIds);
    }

    @Override
    public final int hashCode() {
        // hashCode adds 0 for a null targetObject, targetItems or callback, but excludedIds must
        // be non-null.
        int hashCode = this.type.hashCode() * 31;
        int i2 = this.singleSelection ? 1 : 0;
        int hashCode2 = (((hashCode + i2) * 31) + (this.targetObject == null ? 0 : this.targetObject.hashCode())) * 31;
        ArrayList<Object> arrayList = this.targetItems;
        int hashCode3 = (((((hashCode2 + (arrayList == null ? 0 : arrayList.hashCode())) * 31) + (this.callback == null ? 0 : this.callback.hashCode())) * 31) + (this.createOutfitCallback != null ? this.createOutfitCallback.hashCode() : 0)) * 31;
        return this.excludedIds.hashCode() + hashCode3;
    }

    @Override
    public final String toString() {
        StringBuilder sb = ai.onnxruntime.a_2.l("ContentPickerIntentExtra(type=");
        sb.append(this.type);
        sb.append(", singleSelection=");
        sb.append(this.singleSelection);
        sb.append(", targetObject=");
        sb.append(this.targetObject);
        sb.append(", targetItems=");
        sb.append(this.targetItems);
        sb.append(", callback=");
        sb.append(this.callback);
        sb.append(", createOutfitCallback=");
        sb.append(this.createOutfitCallback);
        sb.append(", excludedIds=");
        return BuilderHelpers.appendAndClose(sb, this.excludedIds, ')');
    }

    public ContentPickerIntentExtra() {
        // A mask of 127 sets all seven low bits (1 through 64), so every argument passed here is
        // replaced. The result has type Undefined, single selection off, no target or callbacks,
        // and an empty excluded-id list.
        this(null, false, null, null, null, null, null, 127);
    }

    // each set bit of the mask replaces the matching argument with its default
    public ContentPickerIntentExtra(ContentType contentType, boolean z, Object obj, ArrayList arrayList, Function1<ArrayList<Object>, Unit> callback, Function1<ArrayList<Object>, Unit> createOutfitCallback, List list, int i) {
        // For example, mask 9 (bits 1 and 8) resets only the type to Undefined and targetItems to
        // null and keeps the other arguments as given; mask 0 keeps them all.
        if ((i & 1) != 0) {
            contentType = ContentType.Undefined;
        }
        if ((i & 2) != 0) {
            z = false;
        }
        if ((i & 4) != 0) {
            obj = null;
        }
        if ((i & 8) != 0) {
            arrayList = null;
        }
        if ((i & 16) != 0) {
            callback = null;
        }
        if ((i & 32) != 0) {
            createOutfitCallback = null;
        }
        if ((i & 64) != 0) {
            list = EmptyList.INSTANCE;
        }
        this.type = contentType;
        this.singleSelection = z;
        this.targetObject = obj;
        this.targetItems = arrayList;
        this.callback = callback;
        this.createOutfitCallback = createOutfitCallback;
        this.excludedIds = list;
    }
}
