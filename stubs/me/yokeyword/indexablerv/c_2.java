package me.yokeyword.indexablerv;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for IndexableRecyclerView's IndexableAdapter under its R8 name, over d_2 items:
 * a = onBindContentViewHolder, b = onBindTitleViewHolder, c = onCreateContentViewHolder,
 * d = onCreateTitleViewHolder.
 */
public abstract class c_2 extends IndexableAdapter<d_2> {
    /**
     * OnItemContentClickListener. The app's implementer's click method has no known R8 name and
     * nothing registers one, so it declares no member.
     */
    public interface b_2 {
    }

    public abstract void a(RecyclerView.ViewHolder holder, d_2 entity);

    public abstract void b(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract RecyclerView.ViewHolder c(ViewGroup parent);

    public abstract RecyclerView.ViewHolder d(ViewGroup parent);

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        return d(parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return c(parent);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        b(holder, indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, d_2 entity) {
        a(holder, entity);
    }
}
