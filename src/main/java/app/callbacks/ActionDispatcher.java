/*
 * Packs many small callbacks into one class: kind, fixed at construction, picks a branch, and
 * target holds the object that branch casts and uses. d, which receives an io.realm object,
 * updates or passes on a model object taken from target. bind, the ItemBinder entry point, wires
 * one list row by attaching helpers and click listeners to view ids through a ViewHolderBinder.
 * The kind numbers of d and bind are independent: kind 0 expects an Event in d but an
 * AddRandomRuleActivity in bind. A target or row object of the wrong type fails with
 * ClassCastException only when its branch runs.
 */
package app.callbacks;

import android.graphics.Typeface;
import android.widget.TextView;

import com.flyco.roundview.RoundLinearLayout;

import java.util.List;

import viewholder.ViewAction;
import listadapter.ItemBinder;
import buttons.DeleteActions;
import app.model2.Subcategory;
import app.model2.Closet;
import app.model2.Event;
import app.model2.Item;
import app.model2.Outfit;
import app.model2.Weather;
import app.model.OutfitDetailRenderSection;
import app.support.ViewCallbacks;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.enums.RoundCornerType;
import tech.weldator.simplecloset.feature.ActivityClickListener;
import tech.weldator.simplecloset.feature.AddRandomRuleActivity;
import tech.weldator.simplecloset.feature.AutoCutoutSettingActivity;
import tech.weldator.simplecloset.feature.BodySizeActivity;
import tech.weldator.simplecloset.feature.CalendarFragment;
import tech.weldator.simplecloset.feature.ClickActionListener;
import tech.weldator.simplecloset.feature.ComposeDiaryActivity;
import tech.weldator.simplecloset.feature.ComposeIdeaFragment;
import tech.weldator.simplecloset.feature.ComposeItemFragment;
import tech.weldator.simplecloset.feature.ComposeOutfitFragment;
import tech.weldator.simplecloset.feature.ContentPickerActivity;
import tech.weldator.simplecloset.feature.CurrencySettingActivity;
import tech.weldator.simplecloset.feature.DispatchingListener;
import tech.weldator.simplecloset.feature.ListenerDispatcher;
import tech.weldator.simplecloset.feature.ModelViewBinder;
import tech.weldator.simplecloset.feature.MultiActionClickListener;
import tech.weldator.simplecloset.feature.MultiActionListener;
import tech.weldator.simplecloset.feature.PackagesActivity;
import tech.weldator.simplecloset.feature.PairedClickListener;
import tech.weldator.simplecloset.feature.ProActivity;
import tech.weldator.simplecloset.feature.SearchActivity;
import tech.weldator.simplecloset.feature.ViewClickBinder;
import tech.weldator.simplecloset.feature.ViewUpdater;
import tech.weldator.simplecloset.models.net.ProFeature;
import tech.weldator.simplecloset.utils.GlobalKt;
import viewholder.ViewBinder;
import viewholder.ViewHolderBinder;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shared callback class; {@code kind} selects which transaction or row binding runs.
 */
public final class ActionDispatcher
implements ItemBinder,
io.realm.s_2.a_2 {
    /**
     * Object the chosen branch works on: an activity or fragment, a model, a List, or a Kotlin
     * Function1, depending on kind and on which method is called.
     */
    public final Object target;
    /**
     * Branch selector; a value is only meaningful together with the target type its branch
     * expects.
     */
    public final int kind;

    @Override
    public void d(io.realm.s_2 realm) {
        // Kinds 0 to 3 each handle one model; every other value, negative ones included, falls
        // through to the List branch after the switch.
        switch (this.kind) {
            // The Event target must be non-null; checkNotNullParameter throws before anything is
            // passed on.
            case 0: {
                Event event = (Event)this.target;
                Intrinsics.checkNotNullParameter(event, "$event");
                io.realm.a0_2.v1(event);
                return;
            }
            // Copies the fragment's currencyCode onto its current item; when the fragment has no
            // item, nothing is written.
            case 1: {
                ComposeItemFragment composeItemFragment = (ComposeItemFragment)this.target;
                Intrinsics.checkNotNullParameter(composeItemFragment, "this$0");
                app.model2.Item2 item = composeItemFragment.getItem();
                if (item == null) return;
                item.setCurrencyCode(composeItemFragment.currencyCode);
                return;
            }
            // Unlike kind 0, a null Weather target is allowed and simply skipped.
            case 2: {
                Weather weather = (Weather)this.target;
                CalendarFragment.Companion companion = CalendarFragment.Companion;
                if (weather == null) return;
                io.realm.a0_2.v1(weather);
                return;
            }
            // Replaces the idea's tags with the fragment's. Clearing first makes the result match
            // the fragment's list rather than a union: old [a, b] and fragment [b, c] give [b, c].
            // When there is no idea, nothing changes.
            case 3: {
                ComposeIdeaFragment composeIdeaFragment = (ComposeIdeaFragment)this.target;
                ComposeIdeaFragment.Companion companion = ComposeIdeaFragment.Companion;
                Intrinsics.checkNotNullParameter(composeIdeaFragment, "this$0");
                Outfit outfit = composeIdeaFragment.getIdea();
                if (outfit != null) {
                    outfit.getTags().clear();
                    outfit.getTags().addAll(composeIdeaFragment.tags);
                    return;
                }
                return;
            }
        }
        // The target must be a non-null List, which is handed whole to realm.J.
        List list = (List)this.target;
        ContentPickerActivity.Companion companion = ContentPickerActivity.Companion;
        Intrinsics.checkNotNullParameter(list, "$objects");
        realm.J(list);
    }

    @Override
    public void bind(Object object, ViewBinder viewBinder) {
        // Every branch casts the row object to its model type and the ViewBinder to
        // ViewHolderBinder. Kinds 0 to 8 are listed, and any other value renders a search tab
        // after the switch.
        switch (this.kind) {
            // Subcategory row: the label gets a ViewAction built from the category, and the delete
            // button gets the shared DeleteActions.deleteItem helper plus a click listener holding
            // both activity and category.
            case 0: {
                AddRandomRuleActivity addRandomRuleActivity = (AddRandomRuleActivity)this.target;
                Subcategory category = (Subcategory)object;
                AddRandomRuleActivity.Companion companion = AddRandomRuleActivity.Companion;
                Intrinsics.checkNotNullParameter(addRandomRuleActivity, "this$0");
                ViewAction viewAction = new ViewAction(category, 0);
                ViewHolderBinder viewHolderBinder = (ViewHolderBinder)viewBinder;
                viewHolderBinder.applyTo(R.id.textLabel, viewAction);
                viewHolderBinder.applyTo(R.id.deleteButton, DeleteActions.deleteItem);
                viewHolderBinder.setOnClickListener(R.id.deleteButton, new MultiActionClickListener(addRandomRuleActivity, category, 0));
                return;
            }
            // Only the guide label is wired, with a helper built from the activity. The row object
            // must still be a CutoutSettingGuideModel for the cast to pass.
            case 1: {
                AutoCutoutSettingActivity autoCutoutSettingActivity = (AutoCutoutSettingActivity)this.target;
                CutoutSettingGuideModel autoCutoutItem = (CutoutSettingGuideModel)object;
                Intrinsics.checkNotNullParameter(autoCutoutSettingActivity, "this$0");
                ListenerDispatcher listenerDispatcher = new ListenerDispatcher(autoCutoutSettingActivity, 0);
                ViewHolderBinder viewHolderBinder = (ViewHolderBinder)viewBinder;
                viewHolderBinder.applyTo(R.id.guideLabel, listenerDispatcher);
                return;
            }
            // Title, text and root each get a helper built from the BodySizeModel, while the root
            // click listener is created from the activity alone.
            case 2: {
                BodySizeActivity bodySizeActivity = (BodySizeActivity)this.target;
                BodySizeModel bodySizeModel = (BodySizeModel)object;
                BodySizeActivity.Companion companion = BodySizeActivity.Companion;
                Intrinsics.checkNotNullParameter(bodySizeActivity, "this$0");
                ViewAction viewAction = new ViewAction(bodySizeModel, 5);
                ViewHolderBinder viewHolderBinder = (ViewHolderBinder)viewBinder;
                viewHolderBinder.applyTo(R.id.titleLabel, viewAction);
                viewHolderBinder.applyTo(R.id.textView, new ModelViewBinder(bodySizeModel, bodySizeActivity, 1));
                viewHolderBinder.applyTo(R.id.root, new MultiActionListener(bodySizeModel, 1));
                viewHolderBinder.setOnClickListener(R.id.root, new ClickActionListener(bodySizeActivity, 0));
                return;
            }
            // Diary image card: the root takes the shared composeCardSizer helper, the image view
            // one built from the image model, and the delete button a ViewUpdater holding both
            // activity and image.
            case 3: {
                ComposeDiaryActivity composeDiaryActivity = (ComposeDiaryActivity)this.target;
                ImageModel imageModel = (ImageModel)object;
                ComposeDiaryActivity.Companion companion = ComposeDiaryActivity.Companion;
                Intrinsics.checkNotNullParameter(composeDiaryActivity, "this$0");
                ViewCallbacks viewDelegate = ViewCallbacks.composeCardSizer;
                ViewHolderBinder viewHolderBinder = (ViewHolderBinder)viewBinder;
                viewHolderBinder.applyTo(R.id.root, viewDelegate);
                viewHolderBinder.applyTo(R.id.imageView, new ListenerDispatcher(imageModel, 3));
                viewHolderBinder.applyTo(R.id.deleteButton, new ViewUpdater(composeDiaryActivity, imageModel, 2));
                return;
            }
            // The whole section row is wired through one ViewClickBinder on wrapperLayout, holding
            // both the section and the fragment.
            case 4: {
                ComposeOutfitFragment composeOutfitFragment = (ComposeOutfitFragment)this.target;
                OutfitDetailRenderSection outfitDetailRenderSection = (OutfitDetailRenderSection)object;
                ComposeOutfitFragment.Companion companion = ComposeOutfitFragment.Companion;
                Intrinsics.checkNotNullParameter(composeOutfitFragment, "this$0");
                ViewClickBinder viewClickBinder = new ViewClickBinder(outfitDetailRenderSection, composeOutfitFragment, 3);
                ViewHolderBinder viewHolderBinder = (ViewHolderBinder)viewBinder;
                viewHolderBinder.applyTo(R.id.wrapperLayout, viewClickBinder);
                return;
            }
            // Multi-currency settings row: root, separator, setting button and switch each get
            // their own helper from the same model. Only the setting button's helper also holds
            // the activity.
            case 5: {
                CurrencySettingActivity currencySettingActivity = (CurrencySettingActivity)this.target;
                MultiCurrencySettingModel multiCurrencySettingModel = (MultiCurrencySettingModel)object;
                CurrencySettingActivity.Companion companion = CurrencySettingActivity.Companion;
                Intrinsics.checkNotNullParameter(currencySettingActivity, "this$0");
                ViewAction viewAction = new ViewAction(multiCurrencySettingModel, 19);
                ViewHolderBinder viewHolderBinder = (ViewHolderBinder)viewBinder;
                viewHolderBinder.applyTo(R.id.root, viewAction);
                viewHolderBinder.applyTo(R.id.separator, new DispatchingListener(multiCurrencySettingModel, 19));
                viewHolderBinder.applyTo(R.id.settingButton, new ViewClickBinder(multiCurrencySettingModel, currencySettingActivity, 4));
                viewHolderBinder.applyTo(R.id.multiCurrencySwitch, new ListenerDispatcher(multiCurrencySettingModel, 7));
                return;
            }
            // Here the target is a Kotlin Function1 callback rather than an activity; it is handed
            // to the root click listener together with the row model.
            case 6: {
                kotlin.jvm.functions.Function1 onClick = (kotlin.jvm.functions.Function1)this.target;
                CurrencyRowModel currencyRowModel = (CurrencyRowModel)object;
                Intrinsics.checkNotNullParameter(onClick, "$onClick");
                CurrencyRowAction currencyRowAction = new CurrencyRowAction(currencyRowModel, 0);
                ViewHolderBinder viewHolderBinder = (ViewHolderBinder)viewBinder;
                viewHolderBinder.applyTo(R.id.flagView, currencyRowAction);
                // nameLabel is the one view set directly rather than through a helper; a missing
                // currency name becomes empty text.
                TextView nameLabel = (TextView)viewHolderBinder.findView(R.id.nameLabel);
                String name = currencyRowModel.currency.name;
                nameLabel.setText(name == null ? "" : name);
                viewHolderBinder.applyTo(R.id.codeLabel, new ViewAction(currencyRowModel, 20));
                viewHolderBinder.applyTo(R.id.rateLabel, new DispatchingListener(currencyRowModel, 20));
                // The checkbox id comes from the com.karumi.dexter R class, not the app's own R.
                viewHolderBinder.applyTo(com.karumi.dexter.R.id.checkbox, new CurrencyRowAction(currencyRowModel, 1));
                RoundLinearLayout layout = (RoundLinearLayout)viewHolderBinder.findView(R.id.root);
                RoundCornerType roundCornerType = currencyRowModel.cornerType;
                // findView's result is checked non-null before the row's cornerType configures the
                // corners of the root RoundLinearLayout.
                Intrinsics.checkNotNullExpressionValue(layout, "it");
                roundCornerType.configRoundLinearLayout(layout);
                viewHolderBinder.setOnClickListener(R.id.root, new PairedClickListener(currencyRowModel, onClick, 3));
                return;
            }
            // Closet row: the name and description labels get helpers from the closet, and the
            // preview container gets a ViewUpdater holding activity and closet. The root click
            // listener holds both as well.
            case 7: {
                PackagesActivity packagesActivity = (PackagesActivity)this.target;
                Closet closet = (Closet)object;
                PackagesActivity.Companion companion = PackagesActivity.Companion;
                Intrinsics.checkNotNullParameter(packagesActivity, "this$0");
                MultiActionListener multiActionListener = new MultiActionListener(closet, 14);
                ViewHolderBinder viewHolderBinder = (ViewHolderBinder)viewBinder;
                viewHolderBinder.applyTo(R.id.nameLabel, multiActionListener);
                viewHolderBinder.applyTo(R.id.descLabel, new ListenerDispatcher(closet, 13));
                viewHolderBinder.applyTo(R.id.previewContainer, new ViewUpdater(packagesActivity, closet, 4));
                viewHolderBinder.setOnClickListener(R.id.root, new ActionClickListener2(packagesActivity, closet, 3));
                return;
            }
            // ProFeature row: four views get helpers built from the feature, with the title's also
            // holding the activity, while the root click listener is built from the activity
            // alone.
            case 8: {
                ProActivity proActivity = (ProActivity)this.target;
                ProFeature proFeature = (ProFeature)object;
                ProActivity.Companion companion = ProActivity.Companion;
                Intrinsics.checkNotNullParameter(proActivity, "this$0");
                ViewClickBinder viewClickBinder = new ViewClickBinder(proFeature, proActivity, 5);
                ViewHolderBinder viewHolderBinder = (ViewHolderBinder)viewBinder;
                viewHolderBinder.applyTo(R.id.titleLabel, viewClickBinder);
                viewHolderBinder.applyTo(R.id.descLabel, new ListenerDispatcher(proFeature, 16));
                viewHolderBinder.applyTo(R.id.limitIcon, new ViewAction(proFeature, 27));
                viewHolderBinder.applyTo(R.id.limitLabel, new DispatchingListener(proFeature, 27));
                viewHolderBinder.setOnClickListener(R.id.root, new ActivityClickListener(proActivity, 2));
                return;
            }
        }
        // Fallback for any kind outside 0 to 8: a search tab for one ContentType, highlighted when
        // it is the initial tab.
        SearchActivity searchActivity = (SearchActivity)this.target;
        ContentType contentType = (ContentType)object;
        SearchActivity.Companion companion = SearchActivity.Companion;
        Intrinsics.checkNotNullParameter(searchActivity, "this$0");
        // Compares the type's index in contentTypes with initialTabIndex. With [Item, Outfit,
        // Event] and initialTabIndex 1, only Outfit is highlighted. A type missing from the list
        // gives -1 and is highlighted only if initialTabIndex is -1.
        boolean bl = searchActivity.contentTypes.indexOf(contentType) == searchActivity.initialTabIndex;
        // Event tabs use the content_diary string resource instead of the type's own text().
        String string = contentType == ContentType.Event ? searchActivity.getString(R.string.content_diary) : contentType.text();
        Intrinsics.checkNotNullExpressionValue((Object)string, "if (type == ContentType.\u2026t_diary) else type.text()");
        ViewHolderBinder viewHolderBinder = (ViewHolderBinder)viewBinder;
        viewHolderBinder.setText(R.id.textLabel, string);
        TextView textView = (TextView)viewHolderBinder.findView(R.id.textLabel);
        // The highlighted tab uses text1 and style 1 (Typeface.BOLD); others use text3 and style 0
        // (NORMAL). Both paths set color and style, so a reused row is always reset.
        int n = bl ? R.color.text1 : R.color.text3;
        textView.setTextColor(GlobalKt.getColor(n));
        textView.setTypeface((Typeface)null, bl ? 1 : 0);
        // The tap listener carries both the activity and the tab's ContentType.
        viewHolderBinder.setOnClickListener(R.id.textLabel, new PairedClickListener(searchActivity, contentType, 5));
    }

    /**
     * Stores both values without checks; a mismatched target and kind only fail later inside d or
     * bind.
     */
    public ActionDispatcher(Object object, int n) {
        this.kind = n;
        this.target = object;
    }
}
