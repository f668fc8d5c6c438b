package tech.weldator.simplecloset.feature;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.callbacks.MultiCurrencySettingModel;
import app.model.OutfitDetailRenderSection;
import dates.DateUtils;
import tech.weldator.simplecloset.models.OutfitDetailProperty;
import tech.weldator.simplecloset.models.net.ProFeature;
import viewholder.ViewBinder;

/**
 * Binds a row's view from its model and screen; kind 3 fills an outfit detail section's container
 * with the fragment's property views, 4 shows the multi-currency setting button when the setting
 * is on (a tap opens the multi-currency picker), 5 shows a Pro feature's title.
 */
public final class ViewClickBinder implements ViewBinder.ViewAction {

    public final Object model;
    public final Object screen;
    public final int kind;

    public ViewClickBinder(Object model, Object screen, int kind) {
        this.kind = kind;
        this.model = model;
        this.screen = screen;
    }

    @Override
    public final void apply(View view) {
        switch (kind) {
            case 3: {
                OutfitDetailRenderSection section = (OutfitDetailRenderSection) model;
                ComposeOutfitFragment fragment = (ComposeOutfitFragment) screen;
                ViewGroup container = (ViewGroup) view;
                container.removeAllViews();
                // Each property's view moves into this section in the section's order; a view
                // the fragment has not made yet is left out.
                for (OutfitDetailProperty property : section.properties) {
                    View child = propertyView(fragment, property);
                    if (child == null) {
                        continue;
                    }
                    if (child.getParent() instanceof ViewGroup) {
                        ((ViewGroup) child.getParent()).removeView(child);
                    }
                    container.addView(child);
                }
                return;
            }
            case 4: {
                MultiCurrencySettingModel setting = (MultiCurrencySettingModel) model;
                view.setVisibility(DateUtils.toVisibility(setting.enabled, true));
                view.setOnClickListener(v -> new CurrencyPickerOpener((CurrencySettingActivity) screen).invoke(v));
                return;
            }
            default:
                ((TextView) view).setText(((ProFeature) model).getTitle());
        }
    }

    private static View propertyView(ComposeOutfitFragment fragment, OutfitDetailProperty property) {
        switch (property) {
            case Cover:
                return fragment.getCoverView();
            case Occasion:
                return fragment.getOccasionView();
            case Season:
                return fragment.getSeasonView();
            case Tag:
                return fragment.getTagContainer();
            case Note:
                return fragment.getNoteView();
            case Item:
                return fragment.getItemView();
            case Idea:
                return fragment.getIdeaView();
            default:
                return fragment.getWearDatesView();
        }
    }
}
