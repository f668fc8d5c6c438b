/*
 * Wraps an ImageRowBinding as a view holder whose item view is the binding's actionLayout, cast to
 * LinearLayout.
 */
package app.options;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ImageRowBinding;

public final class LinearItemViewHolder extends RecyclerView.ViewHolder {
    public ImageRowBinding binding;

    public LinearItemViewHolder(final ImageRowBinding binding) {
        super((LinearLayout) binding.actionLayout);
        this.binding = binding;
    }
}
