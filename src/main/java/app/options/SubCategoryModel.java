/*
 * Value object pairing a sub-category Item with a mutable selected flag; both fields decide equals
 * and hashCode and appear in toString.
 */
package app.options;

import app.model2.Item;
import kotlin.jvm.internal.Intrinsics;

public final class SubCategoryModel {
    public final Item subCategory;
    /**
     * Mutating selected changes the hash, so don't change it while the model is in a HashSet or
     * used as a HashMap key.
     */
    public boolean selected;

    /**
     * Unlike its sibling models, this constructor does no null check; equals copes with a null
     * through areEqual, but hashCode calls subCategory.hashCode(), so subCategory must be
     * non-null.
     */
    public SubCategoryModel(final Item subCategory, final boolean selected) {
        this.subCategory = subCategory;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SubCategoryModel)) {
            return false;
        }
        final SubCategoryModel subCategoryModel = (SubCategoryModel) o;
        if (!Intrinsics.areEqual(this.subCategory, subCategoryModel.subCategory)) {
            return false;
        }
        if (this.selected != subCategoryModel.selected) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i2;
        final int hashCode = this.subCategory.hashCode();
        final boolean selected = this.selected;
        if (selected) {
            i2 = 1;
        }
        else {
            i2 = 0;
        }
        return hashCode * 31 + i2;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SubCategoryModel(subCategory=");
        stringBuilder.append(this.subCategory);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
