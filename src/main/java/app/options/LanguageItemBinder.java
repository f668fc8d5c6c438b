package app.options;

import androidx.recyclerview.widget.RecyclerView;

import app.backend.ViewActions;
import listadapter.ItemBinder;
import app.support.MultiCallbacks;
import app.support.ViewCallbacks;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.models.options.LanguageClickHandler;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;

/**
 * Binds one language row: the title is the language's display name, and clicks go to a handler
 * that holds the model, the owner and the list.
 */
public final class LanguageItemBinder implements ItemBinder {

    public final LanguageOptions owner;
    public final RecyclerView recyclerView;

    public LanguageItemBinder(LanguageOptions owner, RecyclerView recyclerView) {
        this.owner = owner;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void bind(Object holder, ViewBinder binder) {
        LanguageOptions owner = this.owner;
        RecyclerView recyclerView = this.recyclerView;
        // The holder must be a LanguageModel and the binder a ViewHolderBinder, or the cast throws
        // ClassCastException.
        LanguageModel languageModel = (LanguageModel) holder;
        String title = AppLanguageLabelsKt.displayName(languageModel.language);
        ViewHolderBinder viewHolderBinder = (ViewHolderBinder) binder;
        viewHolderBinder.setText(R.id.titleLabel, title);
        viewHolderBinder.applyTo(R.id.mainIcon, ViewActions.languageMainIcon);
        viewHolderBinder.applyTo(R.id.colorView, ViewCallbacks.emptyImageHider);
        viewHolderBinder.applyTo(com.karumi.dexter.R.id.checkbox, new MultiCallbacks(languageModel, 10));
        viewHolderBinder.setOnClickListener(R.id.root, new LanguageClickHandler(languageModel, owner, recyclerView));
    }
}
