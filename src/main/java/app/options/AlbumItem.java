/*
 * Pairs an album with a mutable selected flag so a list row can show and change its check state.
 * Equality and hashing cover both fields, so flipping selected changes both.
 */
package app.options;

import kotlin.jvm.internal.Intrinsics;
import app.model2.Album2;

public final class AlbumItem {

    public final Album2 album;
    public boolean selected;

    public AlbumItem(Album2 album, boolean selected) {
        this.album = album;
        this.selected = selected;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AlbumItem)) {
            return false;
        }
        AlbumItem other = (AlbumItem) obj;
        // Intrinsics.areEqual treats two null albums as equal and otherwise uses the album's own
        // equals.
        if (!Intrinsics.areEqual(this.album, other.album)) {
            return false;
        }
        return this.selected == other.selected;
    }

    @Override
    public final int hashCode() {
        // The result is the album hash times 31, plus 1 when selected and 0 when not. An album
        // hash of 5 gives 156 when selected and 155 when not.
        int result = this.album.hashCode() * 31;
        int selectedHash = this.selected ? 1 : 0;
        return result + selectedHash;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("AlbumModel(album=");
        stringBuilder.append(this.album);
        stringBuilder.append(", selected=");
        stringBuilder.append(this.selected);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
