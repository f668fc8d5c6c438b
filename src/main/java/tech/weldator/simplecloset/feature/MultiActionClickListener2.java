package tech.weldator.simplecloset.feature;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import data.ColorEntry;
import data.ComposeItemState;
import data.ComposeOutfitState;
import data.KeyEntry;
import data.SelectableOption;

import tech.weldator.simplecloset.databinding.ActivitySearchBinding;

import io.realm.a0_2;

import java.util.ArrayList;

import model.Color;
import app.model2.Diary;
import model.Item;
import model.Outfit;
import model.RandomRule;

import store.ComposeStore;

import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.utils.PopupMenuAction;
import tech.weldator.simplecloset.utils.PopupMenuHelper;

/**
 * One click listener shared by several screens. The id picks the branch, and receiver and value
 * must have the types that branch casts to, or onClick throws ClassCastException.
 */
public final class MultiActionClickListener2 implements View.OnClickListener {

    // Selects which of the click actions below runs.
    public final int id;

    public final Object receiver;

    public final Object value;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Ids 0 to 5 have their own branch. Every other id falls to the default branch.
        switch (this.id) {
            case 0:
                CalendarTimelineActivity calendarTimelineActivity = (CalendarTimelineActivity) this.receiver;
                Diary diary = (Diary) this.value;
                int i = diary.getId();
                // Opens the diary's detail screen with its id and the "order" extra set to true.
                Intent intent = new Intent(calendarTimelineActivity, DiaryDetailActivity.class);
                intent.putExtra("id", i);
                intent.putExtra("order", true);
                calendarTimelineActivity.startActivity(intent);
                return;
            case 1:
                ContentPickerActivity contentPickerActivity = (ContentPickerActivity) this.receiver;
                KeyEntry objectKey = (KeyEntry) this.value;
                contentPickerActivity.selectKey(objectKey.key);
                return;
            case 2:
                ContentPickerActivity contentPickerActivity2 = (ContentPickerActivity) this.receiver;
                ColorEntry color = (ColorEntry) this.value;
                Color selectedColor = color.color;
                ArrayList<Color> arrayList = contentPickerActivity2.filter.colors;
                // A null color list is treated as empty. The list is written back below, so after
                // one click the filter holds a non-null list.
                if (arrayList == null) {
                    arrayList = new ArrayList<>();
                }
                // Toggle the color in the filter selection
                if (arrayList.contains(selectedColor)) {
                    arrayList.remove(selectedColor);
                } else {
                    arrayList.add(selectedColor);
                }
                contentPickerActivity2.filter.colors = arrayList;
                // Both the filter views and the content list depend on filter.colors, so both are
                // redone after every toggle.
                contentPickerActivity2.refreshFilterViews();
                contentPickerActivity2.reloadContents();
                return;
            case 3:
                SelectableOption this_apply = (SelectableOption) this.receiver;
                kotlin.jvm.functions.Function1 onClick = (kotlin.jvm.functions.Function1) this.value;
                // A disabled option swallows the click and never invokes the callback.
                if (this_apply.enabled) {
                    onClick.invoke(this_apply.value);
                    return;
                }
                return;
            case 4:
                OutfitRandomRulesActivity activity = (OutfitRandomRulesActivity) this.receiver;
                RandomRule ruleEntity = (RandomRule) this.value;
                PopupMenuHelper.instance.show(n5.e_2.Z(new PopupMenuAction[]{PopupMenuAction.Edit, PopupMenuAction.Delete}), view, new OutfitRandomRulesActivity$onCreate$2$2$1(activity, ruleEntity));
                return;
            case 5:
                SearchActivity searchActivity = (SearchActivity) this.receiver;
                ContentType type = (ContentType) this.value;
                ActivitySearchBinding binding = searchActivity.binding;
                // The page index follows the order of contentTypes, so that list and the pager
                // pages must be in the same order.
                binding.viewPager.setCurrentItem(searchActivity.contentTypes.indexOf(type));
                return;
            default:
                // The tapped entry may be an Item, an Outfit or a Diary. Any other type does
                // nothing.
                a0_2 timeline = (a0_2) this.receiver;
                SearchTimelineFragment fragment = (SearchTimelineFragment) this.value;
                if (timeline instanceof Item) {
                    Context context = fragment.requireContext();
                    ArrayList list = n5.e_2.j(new Item[]{(Item) timeline});
                    // The compose screen is given a one-element list at index 0 with no edit
                    // target. ComposeStore is set before start so the screen can find the state.
                    ComposeItemState state = new ComposeItemState(ComposeItemMode.Single);
                    state.items = list;
                    state.index = 0;
                    state.editTarget = null;
                    ComposeStore.itemState = state;
                    ComposeItemActivity.Companion.start(context);
                    return;
                }
                if (timeline instanceof Outfit) {
                    Context context2 = fragment.requireContext();
                    ArrayList list2 = n5.e_2.j(new Outfit[]{(Outfit) timeline});
                    ComposeOutfitState state2 = new ComposeOutfitState(ComposeOutfitMode.Single);
                    state2.outfits = list2;
                    state2.index = 0;
                    ComposeStore.outfitState = state2;
                    ComposeOutfitActivity.Companion.start(context2);
                    return;
                }
                if (timeline instanceof Diary) {
                    DiaryDetailActivity.Companion companion = DiaryDetailActivity.Companion;
                    Context context3 = fragment.requireContext();
                    companion.start(context3, ((Diary) timeline).getId(), true);
                    return;
                }
                return;
        }
    }

    /**
     * The argument order (receiver, value, id) differs from the field order.
     */
    public MultiActionClickListener2(Object obj, Object obj2, int i) {
        this.id = i;
        this.receiver = obj;
        this.value = obj2;
    }
}
