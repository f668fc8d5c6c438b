/*
 * Holds the display state of one content list row: its titles, image name, selection flag,
 * position and an attached Realm object. Two models are equal when all five fields match, and
 * hashCode mixes the same five fields, so it stays consistent with equals.
 */
package app.callbacks;

import java.util.List;

import kotlin.collections.EmptyList;

import io.realm.RealmObject;
import kotlin.jvm.internal.Intrinsics;
import strings.BuilderHelpers;

public final class ContentListItemModel {
    /**
     * index, item and selected are mutable yet take part in equals and hashCode, so changing any
     * of them changes the model's hash.
     */
    public int index;
    public final String imageName;
    public RealmObject item;
    public boolean selected;
    public final List<String> titles;

    public ContentListItemModel() {
        // The defaults are no titles, an empty image name, not selected, index 0 and no item.
        this(EmptyList.INSTANCE, "", false, 0, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContentListItemModel)) {
            return false;
        }
        ContentListItemModel contentListItemModel = (ContentListItemModel) obj;
        if (!Intrinsics.areEqual(this.titles, contentListItemModel.titles)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageName, contentListItemModel.imageName)) {
            return false;
        }
        if (this.selected != contentListItemModel.selected) {
            return false;
        }
        if (this.index != contentListItemModel.index) {
            return false;
        }
        return Intrinsics.areEqual(this.item, contentListItemModel.item);
    }

    @Override
    public final int hashCode() {
        // Fields are folded in with the multiply-by-31 pattern in this order: titles, imageName,
        // selected (as 1 or 0), index, item. A null item adds 0.
        int hashCode = BuilderHelpers.hashStep(this.imageName, this.titles.hashCode() * 31, 31);
        int i = this.selected ? 1 : 0;
        int i3 = (((hashCode + i) * 31) + this.index) * 31;
        RealmObject realmObject = this.item;
        return i3 + (realmObject == null ? 0 : realmObject.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = ai.onnxruntime.a_2.l("ContentListItemModel(titles=");
        sb.append(this.titles);
        sb.append(", imageName=");
        sb.append(this.imageName);
        sb.append(", selected=");
        sb.append(this.selected);
        sb.append(", index=");
        sb.append(this.index);
        sb.append(", item=");
        sb.append(this.item);
        sb.append(')');
        return sb.toString();
    }

    public ContentListItemModel(List<String> list, String str, boolean z, int i, RealmObject realmObject) {
        this.titles = list;
        this.imageName = str;
        this.selected = z;
        this.index = i;
        this.item = realmObject;
    }
}
