package com.mikepenz.fastadapter.binding;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Stand-in for FastAdapter's BindingViewHolder: a view holder that keeps its row's binding. */
public class BindingViewHolder<Binding extends ViewBinding> extends RecyclerView.ViewHolder {
    public final Binding binding;

    public BindingViewHolder(Binding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
