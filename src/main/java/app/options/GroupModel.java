/*
 * Pairs a Group with a list of selected indexes. equals compares the group through areEqual and
 * the lists element by element in order, so [1, 2] and [2, 1] count as different.
 */
package app.options;

import java.util.ArrayList;

import app.model2.Group;
import kotlin.jvm.internal.Intrinsics;

public final class GroupModel {
    public final Group group;
    /**
     * Both the reference and the list contents can change, and either change alters hashCode, so
     * leave it alone while the model is used as a hash key.
     */
    public ArrayList<Integer> selectedIndexes;

    public GroupModel(final Group group, final ArrayList<Integer> selectedIndexes) {
        this.group = group;
        this.selectedIndexes = selectedIndexes;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GroupModel)) {
            return false;
        }
        final GroupModel groupModel = (GroupModel) o;
        if (!Intrinsics.areEqual(this.group, groupModel.group)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.selectedIndexes, groupModel.selectedIndexes)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Needs both group and selectedIndexes non-null; the constructor does not check them.
        return this.selectedIndexes.hashCode() + this.group.hashCode() * 31;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("GroupModel(group=");
        stringBuilder.append(this.group);
        stringBuilder.append(", selectedIndexes=");
        stringBuilder.append(this.selectedIndexes);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
