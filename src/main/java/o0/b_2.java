/*
 * A Filter that runs a suggestions cursor query through the wrapped adapter in the background and
 * hands the result back. performFiltering packs the cursor and its count into FilterResults, and
 * publishResults passes a new cursor to the adapter's b.
 */
package o0;

import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Filter;

import androidx.appcompat.widget.k0_2;

public final class b_2 extends Filter {

    public interface a_2 {
    }

    /**
     * Cast to both k0_2 and o0.a_2 below, so the object given must be both, or the casts throw
     * ClassCastException.
     */
    public a_2 a;

    public b_2(a_2 adapter) {
        a = adapter;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        return ((k0_2) a).c((Cursor) resultValue);
    }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        String query = constraint == null ? "" : constraint.toString();
        Cursor cursor = null;
        // Queries only while the adapter's view m and its window are both visible, otherwise the
        // results stay empty.
        if (((k0_2) a).m.getVisibility() == View.VISIBLE
                && ((k0_2) a).m.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = ((k0_2) a).h(((k0_2) a).n, query);
                // Calling getCount() causes the cursor window to be filled.
                if (cursor != null) {
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        }

        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public final void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = ((o0.a_2) a).d;
        // Null results keep the current cursor, and the cursor already held is not passed again.
        if (results.values != null && results.values != oldCursor) {
            ((k0_2) a).b((Cursor) results.values);
        }
    }
}
