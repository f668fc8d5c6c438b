package com.mikepenz.fastadapter.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/**
 * Stand-in for FastAdapter's AbstractBindingItem (its binding extension is not served): an item
 * whose row is made by createBinding and filled by bindView(binding, payloads); the item's type
 * is its view type.
 */
public abstract class AbstractBindingItem<Binding extends ViewBinding> extends AbstractItem<BindingViewHolder<Binding>> {
    public abstract Binding createBinding(LayoutInflater inflater, ViewGroup parent);

    public void bindView(Binding binding, List payloads) {
    }

    @Override
    public int getLayoutRes() {
        // Rows come from createBinding, not from a layout id.
        return 0;
    }

    @Override
    public BindingViewHolder<Binding> getViewHolder(ViewGroup parent) {
        return new BindingViewHolder<>(createBinding(LayoutInflater.from(parent.getContext()), parent));
    }

    @Override
    public BindingViewHolder<Binding> getViewHolder(View view) {
        throw new UnsupportedOperationException("rows are made by createBinding");
    }

    @Override
    public void bindView(BindingViewHolder<Binding> holder, List<?> payloads) {
        super.bindView(holder, payloads);
        bindView(holder.binding, payloads);
    }
}
