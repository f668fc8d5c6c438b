/*
 * Handles a long press on an item view. It checks the adapter's d listener, casts it to b_2 and
 * checks the holder for null, then reports the event as not consumed.
 */
package adapter;

import android.view.View;

import com.lxj.easyadapter.MultiItemTypeAdapter;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final MultiItemTypeAdapter adapter;
    public final SparseViewHolder holder;

    public ItemLongClickListener(MultiItemTypeAdapter adapter, SparseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    // The long click is never consumed; the default listener does nothing with it.
    @Override
    public final boolean onLongClick(View v) {
        if (this.adapter.d != null) {
            // This uses the same offset as the click handler: the adapter position minus c().
            int position = this.holder.getAdapterPosition() - this.adapter.c();
            MultiItemTypeAdapter.a_2 listener = this.adapter.d;
            if (listener != null) {
                Intrinsics.checkNotNullExpressionValue(v, "v");
                // If d holds any listener type other than b_2, this cast throws
                // ClassCastException.
                MultiItemTypeAdapter.b_2 defaultListener = (MultiItemTypeAdapter.b_2) listener;
                Objects.requireNonNull(defaultListener);
                Intrinsics.checkNotNullParameter(this.holder, "holder");
                return false;
            } else {
                Intrinsics.throwNpe();
                // throwNpe always throws, so this line is never reached; Java still requires every
                // path to end in a return or throw.
                throw null;
            }
        } else {
            return false;
        }
    }
}
