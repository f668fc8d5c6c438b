package com.lxj.easyadapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapter.ItemViewDelegate;
import adapter.SparseViewHolder;

/**
 * Stand-in for EasyAdapter's MultiItemTypeAdapter, over the in-tree copies of its delegate and
 * holder (adapter.ItemViewDelegate, adapter.SparseViewHolder): each row is bound by the first
 * delegate registered (key = registration order); a delegate's getItemViewType() is its layout.
 * d is the click listener and c() the number of header rows before the data (none here), by their
 * R8 names.
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<SparseViewHolder> {
    /** OnItemClickListener: a(position). */
    public interface a_2 {
        void a(int position);
    }

    /** SimpleOnItemClickListener: a listener that does nothing on clicks. */
    public static class b_2 implements a_2 {
        @Override
        public void a(int position) {
        }
    }

    protected final List<? extends T> data;
    protected final SparseArray<ItemViewDelegate<T>> delegates = new SparseArray<>();
    public a_2 d;

    public MultiItemTypeAdapter(List<? extends T> data) {
        this.data = data;
    }

    public int c() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public SparseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemViewDelegate<T> delegate = delegates.get(viewType);
        final SparseViewHolder holder = new SparseViewHolder(LayoutInflater.from(parent.getContext()).inflate(delegate.getItemViewType(), parent, false));
        holder.itemView.setOnClickListener(v -> {
            if (d != null) {
                d.a(holder.getAdapterPosition() - c());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SparseViewHolder holder, int position) {
        delegates.get(getItemViewType(position)).convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
