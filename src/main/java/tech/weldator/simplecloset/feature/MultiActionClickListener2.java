/*
 * Serves as a single click listener for several screens, with the action picked by id. Each branch
 * casts receiver and value to the types it needs, so an id paired with the wrong objects throws
 * ClassCastException. The branches open a diary's detail screen, toggle a color in the picker's
 * item filter and reload, show an edit/delete popup for a random-outfit rule, or switch the search
 * pager to a content type's page.
 */
package tech.weldator.simplecloset.feature;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.model2.ColorTag;
import app.model2.Combination;
import app.options.ColorModel;

import tech.weldator.simplecloset.databinding.ActivitySearchBinding;

import java.util.ArrayList;

import app.model2.Diary;

import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.utils.PopupMenuAction;
import tech.weldator.simplecloset.utils.PopupMenuHelper;

public final class MultiActionClickListener2 implements View.OnClickListener {

    // Selects which of the click actions below runs.
    public final int id;

    /**
     * This is the screen the action runs on. Its type depends on id.
     */
    public final Object receiver;

    /**
     * This is the data the action works with: a Diary, ColorModel, Combination or ContentType,
     * depending on id.
     */
    public final Object value;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                CalendarTimelineActivity calendarTimelineActivity = (CalendarTimelineActivity) this.receiver;
                Diary diary = (Diary) this.value;
                int i = diary.getId();
                Intent intent = new Intent(calendarTimelineActivity, DiaryDetailActivity.class);
                // The detail screen gets the diary's numeric id plus an "order" flag set to true.
                intent.putExtra("id", i);
                intent.putExtra("order", true);
                calendarTimelineActivity.startActivity(intent);
                return;
            case 2:
                ContentPickerActivity contentPickerActivity2 = (ContentPickerActivity) this.receiver;
                ColorModel color = (ColorModel) this.value;
                ColorTag selectedColor = color.color;
                ArrayList<ColorTag> arrayList = contentPickerActivity2.getItemFilter().getColors();
                if (arrayList == null) {
                    // A filter with no color list yet gets a new empty one, so the toggle below
                    // can always add.
                    arrayList = new ArrayList<>();
                }
                // Toggle the color in the filter selection
                if (arrayList.contains(selectedColor)) {
                    arrayList.remove(selectedColor);
                } else {
                    arrayList.add(selectedColor);
                }
                // The list is written back, which matters when it was newly created. The chips are
                // redrawn and the content is reloaded only after the filter holds the new
                // selection.
                contentPickerActivity2.getItemFilter().setColors(arrayList);
                contentPickerActivity2.setupColorFilters();
                contentPickerActivity2.loadContent();
                return;
            case 4:
                OutfitRandomRulesActivity activity = (OutfitRandomRulesActivity) this.receiver;
                Combination ruleEntity = (Combination) this.value;
                // Only Edit and Delete are offered. The chosen action is handled by
                // PopupActionHandler, which holds the activity and the rule.
                PopupMenuHelper.INSTANCE.show(n5.e_2.Z(new PopupMenuAction[]{PopupMenuAction.Edit, PopupMenuAction.Delete}), view, new PopupActionHandler(activity, ruleEntity));
                return;
            case 5:
                SearchActivity searchActivity = (SearchActivity) this.receiver;
                ContentType type = (ContentType) this.value;
                ActivitySearchBinding binding = searchActivity.binding;
                // The page index is the type's position in contentTypes, so the pager pages must
                // follow that list's order.
                binding.viewPager.setCurrentItem(searchActivity.contentTypes.indexOf(type));
                return;
            default:
                // Ids 1, 3 and above 5 name types of another version (data.*, model.*,
                // store.ComposeStore); those branches are kept in MultiActionClickListener2Leftover.
                return;
        }
    }

    /**
     * The arguments come in the order receiver, value, id.
     */
    public MultiActionClickListener2(Object obj, Object obj2, int i) {
        this.id = i;
        this.receiver = obj;
        this.value = obj2;
    }
}
