/*
 * Immutable value holding one detail property and its visibility, with equality, hashing and a
 * text form built from both fields.
 */
package app.model;

import tech.weldator.simplecloset.models.DetailPropertyVisibility;
import tech.weldator.simplecloset.models.ItemDetailProperty;

public final class PropertySetting {

    public final ItemDetailProperty property;

    public final DetailPropertyVisibility visibility;

    public PropertySetting(ItemDetailProperty property, DetailPropertyVisibility visibility) {
        this.property = property;
        this.visibility = visibility;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PropertySetting)) {
            return false;
        }
        PropertySetting propertySetting = (PropertySetting) other;
        // Fields are compared by reference, so settings are equal only when both fields refer to
        // the same objects.
        return this.property == propertySetting.property && this.visibility == propertySetting.visibility;
    }

    @Override
    public final int hashCode() {
        // Computes 31 * property hash + visibility hash, agreeing with equals; a null field makes
        // this throw NullPointerException.
        return this.visibility.hashCode() + (this.property.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = ai.onnxruntime.a_2.l("ItemDetailPropertySetting(property=");
        builder.append(this.property);
        builder.append(", visibility=");
        builder.append(this.visibility);
        builder.append(')');
        return builder.toString();
    }
}
