package tech.weldator.simplecloset.feature;

import android.view.View;

import app.callbacks.RandomItemsModel;
import viewholder.ViewBinder;

/** Fills a random outfit row's list with its items' pictures: the screen's own binder of kind 4 (a grid of four). */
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
        new tech.weldator.simplecloset.feature.ViewBinder(activity, model, kind).apply(view);
    }
}
