/*
 * Holds one selectable piece of content for a list: its image name, the RealmObject it stands for,
 * and a mutable selected flag. Equality and hashing cover all three fields, so flipping selected
 * changes both the equality result and the hash of an instance.
 */
package app.callbacks;

import io.realm.RealmObject;

import kotlin.jvm.internal.Intrinsics;

public final class ContentModel {
    public final String imageName;
    public final RealmObject target;
    public boolean selected;

    public ContentModel(String imageName, RealmObject target, boolean selected) {
        this.imageName = imageName;
        this.target = target;
        this.selected = selected;
    }

    @Override
    public final String toString() {
        return "ContentModel(imageName=" + this.imageName + ", target=" + this.target + ", selected=" + this.selected + ')';
    }

    @Override
    public final int hashCode() {
        // The fields are combined with factor 31. For an image hash of 2, a target hash of 5 and
        // selected true, this gives (2*31+5)*31+1 = 2078.
        int imageHash = this.imageName.hashCode();
        int result = (imageHash * 31 + this.target.hashCode()) * 31;
        return result + (this.selected ? 1 : 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ContentModel)) {
            return false;
        } else {
            ContentModel otherModel = (ContentModel) other;
            if (!Intrinsics.areEqual(this.imageName, otherModel.imageName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.target, otherModel.target)) {
                return false;
            } else {
                return this.selected == otherModel.selected;
            }
        }
    }
}
