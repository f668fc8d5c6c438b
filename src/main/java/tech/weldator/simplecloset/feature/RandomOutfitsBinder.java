package tech.weldator.simplecloset.feature;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.RandomItemsModel;
import app.model.ImageSource;
import app.model2.Item2;
import listadapter.MultiTypeAdapter;
import tech.weldator.simplecloset.R;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;

/** Fills a random outfit row's list with its items' pictures, side by side (kind 4). */
public final class RandomOutfitsBinder implements ViewBinder.ViewAction {

    public final RandomOutfitsActivity activity;
    public final RandomItemsModel model;
    public final int kind;

    public RandomOutfitsBinder(RandomOutfitsActivity activity, RandomItemsModel model, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.model = model;
    }

    @Override
    public final void apply(View view) {
        RecyclerView recyclerView = (RecyclerView) view;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(R.layout.random_outfit_item_view, (listadapter.ItemBinder) (data, injector) -> {
            ImageView imageView = ((ViewHolderBinder) injector).findView(R.id.imageView);
            ImageSource.loadInto(new ImageSource(((Item2) data).getBarcode(), null, null, null, null, 30), imageView, null, 6);
        });
        adapter.attachTo(recyclerView);
        adapter.setItems(model.items);
    }
}
