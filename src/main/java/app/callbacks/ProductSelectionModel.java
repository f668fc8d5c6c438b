/*
 * Wraps a Product with a mutable selected flag that starts false. Equality and hash cover both the
 * product and the flag.
 */
package app.callbacks;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.models.net.Product;

public final class ProductSelectionModel {
    public final Product product;
    /**
     * Part of equals and hashCode, so changing it while the object is a HashMap key or HashSet
     * member breaks lookups of that object.
     */
    public boolean selected;

    public ProductSelectionModel(Product product) {
        this.product = product;
        this.selected = false;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ProductSelectionModel)) {
            return false;
        }
        ProductSelectionModel other = (ProductSelectionModel) object;
        if (!Intrinsics.areEqual(this.product, other.product)) {
            return false;
        }
        return this.selected == other.selected;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes with a multiplier of 31: a product hash of 10 gives 310 when
        // unselected and 311 when selected.
        int result = this.product.hashCode();
        boolean isSelected = this.selected;
        int selectedHash = isSelected ? 1 : 0;
        if (selectedHash != 0) {
            selectedHash = 1;
        }
        return result * 31 + selectedHash;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("ProductModel(product=");
        stringBuilder.append(this.product);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
