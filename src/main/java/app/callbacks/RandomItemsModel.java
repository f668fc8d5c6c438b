/*
 * Wraps a list of items as a value: equality, hashing and toString all delegate to the list, so
 * two models are equal exactly when their lists are equal element by element in order.
 */
package app.callbacks;

import java.util.List;

import app.model2.Item2;
import kotlin.jvm.internal.Intrinsics;

public final class RandomItemsModel {
    public final List<Item2> items;

    public RandomItemsModel(List<? extends Item2> items) {
        Intrinsics.checkNotNullParameter(items, "items");
        // Keeps the caller's list reference, so later changes to that list also change this
        // model's equality and hash.
        this.items = (List<Item2>) items;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RandomItemsModel) {
                RandomItemsModel model = (RandomItemsModel) other;
                if (Intrinsics.areEqual(this.items, model.items)) {
                    return true;
                }

                return false;
            }

            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("RandomItemsModel(items=");
        builder.append(this.items);
        builder.append(')');
        return builder.toString();
    }
}
