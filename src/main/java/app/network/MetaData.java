/*
 * Holds a paging cursor that Gson reads from the JSON field "after". Equality and hash code depend
 * only on that cursor, and a null cursor hashes to 0.
 */
package app.network;

import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class MetaData {
    /**
     * Gson fills this by reflection, so the wire name stays "after" whatever the field is called.
     */
    @SerializedName("after")
    private String cursor;

    public final String getCursor() {
        return this.cursor;
    }

    @Override
    public final String toString() {
        return ai.onnxruntime.a_2.l("MetaData(cursor=").append((Object) this.cursor).append(')').toString();
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof MetaData)) {
            return false;
        } else {
            MetaData it = (MetaData) other;
            return Objects.equals(this.cursor, it.cursor);
        }
    }

    @Override
    public final int hashCode() {
        return this.cursor == null ? 0 : this.cursor.hashCode();
    }
}
