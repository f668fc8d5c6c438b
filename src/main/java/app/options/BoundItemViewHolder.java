package app.options;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.OptionIndexTitleViewBinding;

/**
 * Holder whose item view is the binding's content layout. The binding is kept so views can be
 * reached without lookups.
 */
public final class BoundItemViewHolder extends RecyclerView.ViewHolder {
    public final OptionIndexTitleViewBinding binding;

    public BoundItemViewHolder(final OptionIndexTitleViewBinding binding) {
        super(binding.getRootLayout());
        this.binding = binding;
    }
}
