package me.yokeyword.indexablerv;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Stand-in for IndexableRecyclerView's IndexableAdapter: creates and binds the title rows (one per
 * index letter) and the content rows of an IndexableLayout. R8 fields the callers set: b = the
 * items, c = the layout's rows built from them (null until rebuilt), a = the observable whose a()
 * makes the layout rebuild.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    /** Tells the layout that the items changed. */
    public static final class DataObservable {
        Runnable observer;

        public void a() {
            if (observer != null) {
                observer.run();
            }
        }
    }

    public final DataObservable a = new DataObservable();
    public List<T> b;
    public List<Object> c;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        b = datas;
        c = null;
        a.a();
    }
}
