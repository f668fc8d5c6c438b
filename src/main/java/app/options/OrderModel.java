/*
 * Holds a sort order and whether its row is checked. The sort state is fixed while selected is
 * mutable, so toggling a row changes its equality and hash.
 */
package app.options;

import app.model.SortState;
import kotlin.jvm.internal.Intrinsics;

/**
 * One sort order row of SortOrderOption with its checked state. Both fields count in equals and
 * hashCode.
 */
public final class OrderModel {
    public final SortState sortState;
    public boolean selected;

    public OrderModel(final SortState sortState, final boolean selected) {
        // A null sort state throws here, which hashCode relies on.
        Intrinsics.checkNotNullParameter(sortState, "sortState");
        this.sortState = sortState;
        this.selected = selected;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderModel)) {
            return false;
        }
        final OrderModel other = (OrderModel) o;
        return Intrinsics.areEqual(this.sortState, other.sortState) && this.selected == other.selected;
    }

    @Override
    public int hashCode() {
        // Example: one sort state checked versus unchecked gives h*31+1 against h*31.
        return this.sortState.hashCode() * 31 + (this.selected ? 1 : 0);
    }

    @Override
    public String toString() {
        return "OrderModel(sortState=" + this.sortState + ", selected=" + this.selected + ')';
    }
}
