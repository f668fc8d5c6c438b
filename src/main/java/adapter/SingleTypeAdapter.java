/*
 * Adapts a list to one item layout. The constructor stores viewType and registers an anonymous
 * delegate in the SparseArray held at c.c. When an item is bound, that delegate forwards the bind
 * to the subclass's abstract convert.
 */
package adapter;

import android.util.SparseArray;

import androidx.appcompat.app.q_2;

import com.lxj.easyadapter.MultiItemTypeAdapter;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public abstract class SingleTypeAdapter<T> extends MultiItemTypeAdapter<T> {
    public int viewType;

    public SingleTypeAdapter(List<? extends T> data, int viewType) {
        super(data);
        // The null check can only run after super(data), because Java requires the super call
        // first.
        Intrinsics.checkNotNullParameter(data, "data");
        this.viewType = viewType;
        ItemViewDelegate<T> delegate = new ItemViewDelegate<T>() {
            @Override
            public final int getItemViewType() {
                return SingleTypeAdapter.this.viewType;
            }

            @Override
            public final void onAttach() {
            }

            @Override
            public final void convert(SparseViewHolder holder, T data, int position) {
                Intrinsics.checkNotNullParameter(holder, "holder");
                // Routes binding to the subclass, so a subclass only has to implement convert.
                SingleTypeAdapter.this.convert(holder, data, position);
            }
        };
        // Registers the single delegate under the next free view type key.
        q_2 binder = this.c;
        Objects.requireNonNull(binder);
        // Example: with no delegates registered yet, the size is 0, so the delegate is stored
        // under key 0.
        int size = ((SparseArray) binder.c).size();
        ((SparseArray) binder.c).put(size, delegate);
    }

    public abstract void convert(SparseViewHolder holder, T data, int position);
}
