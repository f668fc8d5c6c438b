/*
 * Forwards a click on an item view to the adapter's d listener with the holder's adapter position
 * minus adapter.c(). Nothing happens when d is null.
 */
package adapter;

import android.view.View;

import com.lxj.easyadapter.MultiItemTypeAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final MultiItemTypeAdapter adapter;
    public final SparseViewHolder holder;

    public ItemClickListener(MultiItemTypeAdapter adapter, SparseViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (this.adapter.d != null) {
            // Example: an adapter position of 5 with c() returning 1 gives 4.
            int position = this.holder.getAdapterPosition() - this.adapter.c();
            MultiItemTypeAdapter.a_2 listener = this.adapter.d;
            if (listener != null) {
                Intrinsics.checkNotNullExpressionValue(v, "v");
                listener.a(position);
            } else {
                Intrinsics.throwNpe();
            }
        }
    }
}
