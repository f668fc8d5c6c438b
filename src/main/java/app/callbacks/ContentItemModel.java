/*
 * Describes one entry in a content list: its titles, image name, selection state, index and an
 * optional realm object. equals, hashCode and toString cover all five fields. A second constructor
 * takes a bit mask that swaps chosen arguments for defaults, and the no-argument constructor uses
 * it to build an all-default entry.
 */
package app.callbacks;

import java.util.List;

import strings.BuilderHelpers;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class ContentItemModel {
    public final int hashCode() {
        // The fields are folded in order: titles, imageName through BuilderHelpers.hashStep,
        // selected as 1 or 0, index, then item with null counted as 0.
        int n = this.titles.hashCode() * 31;
        int n2 = BuilderHelpers.hashStep(this.imageName, n, 31);
        int n3 = this.selected ? 1 : 0;
        int n4 = ((n2 + n3) * 31 + this.index) * 31;
        io.realm.a0_2 realmItem = this.item;
        return n4 + (realmItem == null ? 0 : realmItem.hashCode());
    }

    public final String imageName;
    /**
     * index, item and selected are mutable, so changing them changes equals and hashCode; an entry
     * stored in a hash set or map key should not be changed.
     */
    public int index;
    public io.realm.a0_2 item;
    public boolean selected;
    public final List<String> titles;

    // Each set bit of the mask replaces the matching argument with its default value.
    public ContentItemModel(List list, String s, boolean bl, int n, io.realm.a0_2 item, int n2) {
        // Bits 1, 2, 4, 8 and 0x10 cover titles, imageName, selected, index and item in that
        // order; for example mask 3 swaps only titles and imageName for an empty list and "".
        this((n2 & 1) != 0 ? EmptyList.INSTANCE : list, (n2 & 2) != 0 ? "" : s, (n2 & 4) != 0 ? false : bl,
                (n2 & 8) != 0 ? 0 : n, (n2 & 0x10) != 0 ? null : item);
    }

    public final String toString() {
        return ai.onnxruntime.a_2.l("ContentItemModel(titles=").append(this.titles).append(", imageName=").append(this.imageName).append(", selected=").append(this.selected).append(", index=").append(this.index).append(", item=").append(this.item).append(')').toString();
    }

    public ContentItemModel(List<String> list, String string2, boolean bl, int n, io.realm.a0_2 item) {
        // titles and imageName must not be null and throw at once if they are; item may be null.
        Intrinsics.checkNotNullParameter(list, "titles");
        Intrinsics.checkNotNullParameter(string2, "imageName");
        this.titles = list;
        this.imageName = string2;
        this.selected = bl;
        this.index = n;
        this.item = item;
    }

    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ContentItemModel)) {
            return false;
        }
        ContentItemModel contentItemModel = (ContentItemModel)object;
        if (!Objects.equals(this.titles, contentItemModel.titles)) {
            return false;
        }
        if (!Objects.equals(this.imageName, contentItemModel.imageName)) {
            return false;
        }
        // All five fields must match for two entries to be equal, selection and index included.
        if (this.selected != contentItemModel.selected) {
            return false;
        }
        if (this.index != contentItemModel.index) {
            return false;
        }
        if (!Objects.equals(this.item, contentItemModel.item)) {
            return false;
        }
        return true;
    }

    public ContentItemModel() {
        // Mask 31 sets all five bits, so every argument is replaced: empty titles, "" as the image
        // name, not selected, index 0 and no item.
        this(null, null, false, 0, null, 31);
    }
}
