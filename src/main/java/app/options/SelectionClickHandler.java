package app.options;

import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

import app.ui.BgColorModel;
import app.util.ToastUtil;
import appstate.ActivityHolder;
import tech.weldator.simplecloset.models.options.CategoryOptions;
import tech.weldator.simplecloset.models.options.ColorOptions;
import tech.weldator.simplecloset.widget.CanvasTextSettingPopup;

/**
 * Click on a selectable option row; kind picks the list: 0 a category's checkbox in
 * CategoryOptions, 1 a colour in ColorOptions, 3 an occasion in TagOccasionPicker, 6 a text colour
 * in CanvasTextSettingPopup (there the model comes first).
 */
public final class SelectionClickHandler implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public SelectionClickHandler(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // The category is checked by id; done() reads the checked ids.
                CategoryOptions options = (CategoryOptions) first;
                CategoryModel model = (CategoryModel) second;
                Integer id = model.category.getCategoryId();
                if (options.selectedCategoryIds.contains(id)) {
                    options.selectedCategoryIds.remove(id);
                } else {
                    if (!options.allowMultiple) {
                        options.selectedCategoryIds.clear();
                    }
                    options.selectedCategoryIds.add(id);
                }
                afterToggle(options);
                return;
            }
            case 1: {
                ColorModel model = (ColorModel) second;
                toggle((ColorOptions) first, model.color);
                return;
            }
            case 3: {
                OccasionModel model = (OccasionModel) second;
                toggle((TagOccasionPicker) first, model.occasion);
                return;
            }
            default: {
                BgColorModel model = (BgColorModel) first;
                CanvasTextSettingPopup popup = (CanvasTextSettingPopup) second;
                popup.updateTextColor(model);
                return;
            }
        }
    }

    /**
     * A picked item is unpicked; otherwise it is added, replacing the pick when only one is allowed
     * and refused with the options' message when the most items are picked already.
     */
    static void toggle(BaseOptions options, Object item) {
        ArrayList<Object> selected = options.selectedItems;
        if (selected.contains(item)) {
            selected.remove(item);
        } else {
            if (!options.allowMultiple) {
                selected.clear();
            } else if (selected.size() >= options.getMaxSelectionCount()) {
                String message = options.getMaxSelectionCountText();
                if (message != null && !message.isEmpty() && ActivityHolder.currentActivity != null) {
                    ToastUtil.show(message, Gravity.CENTER, 0, ActivityHolder.currentActivity);
                }
                return;
            }
            selected.add(item);
        }
        afterToggle(options);
    }

    /** Single picks and options that confirm on a pick close at once; the others redraw. */
    private static void afterToggle(BaseOptions options) {
        if (!options.allowMultiple || options.doneOnSelect || options.confirmOnSelect) {
            options.confirm();
        } else {
            options.refresh();
        }
    }
}
