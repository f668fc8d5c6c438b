/*
 * Immutable row value pairing a display name with an optional category object and a selection
 * flag; equals, hashCode and toString cover all three fields.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class CategoryModel {
    public final String name;
    public final Object category;
    public final boolean selected;

    /**
     * A null name throws at construction, while category may be null.
     */
    public CategoryModel(String name, Object category, boolean selected) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.category = category;
        this.selected = selected;
    }

    @Override
    public final String toString() {
        StringBuilder sb = ai.onnxruntime.a_2.l("CategoryModel(name=");
        sb.append(name);
        sb.append(", category=");
        sb.append(category);
        sb.append(", selected=");
        sb.append(selected);
        sb.append(')');
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof CategoryModel)) {
            return false;
        }

        CategoryModel categoryModel = (CategoryModel) obj;
        if (!Objects.equals(name, categoryModel.name)) {
            return false;
        }
        if (!Objects.equals(category, categoryModel.category)) {
            return false;
        }
        if (selected != categoryModel.selected) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null category contributes 0. For example, name "a" (hash 97), a null category and
        // selected true give 97*31 = 3007, then 3007*31 = 93217, then 93217+1 = 93218.
        int result = name.hashCode() * 31;
        result = ((this.category == null ? 0 : this.category.hashCode()) + result) * 31;
        return result + (selected ? 1 : 0);
    }
}
