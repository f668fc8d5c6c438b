/*
 * Forwards bindView and createBinding to abstract j and k, which subclasses implement.
 */
package fc;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.mikepenz.fastadapter.binding.AbstractBindingItem;

import java.util.List;

/** Stand-in for FastAdapter's AbstractBindingItem under its R8 name: j = bindView, k = createBinding. */
public abstract class a_2 extends AbstractBindingItem<ViewBinding> {
    public abstract void j(ViewBinding binding, List payloads);

    public abstract ViewBinding k(LayoutInflater inflater, ViewGroup parent);

    @Override
    public void bindView(ViewBinding binding, List payloads) {
        j(binding, payloads);
    }

    @Override
    public ViewBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return k(inflater, parent);
    }
}
