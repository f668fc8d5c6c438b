/*
 * Binds the data for one item view type into a holder.
 */
package adapter;

public interface ItemViewDelegate<T> {
    void convert(SparseViewHolder holder, T data, int position);

    int getItemViewType();

    void onAttach();
}
