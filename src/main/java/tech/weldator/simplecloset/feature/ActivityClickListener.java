package tech.weldator.simplecloset.feature;

import android.view.View;

import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.models.options.CategoryOptions;

/**
 * Click listener keyed by actionId. The stored activity is cast to the type of the branch taken,
 * so it must match that branch or a ClassCastException is thrown on click.
 */
public final class ActivityClickListener implements View.OnClickListener {
    public final int actionId;
    public final BaseActivity activity;

    public ActivityClickListener(BaseActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                AddRandomRuleActivity addRandomRuleActivity = (AddRandomRuleActivity) activity;
                AddRandomRuleActivity.Companion companion = AddRandomRuleActivity.Companion;
                // The options start from the current selection.
                CategoryOptions categoryOptions = new CategoryOptions(addRandomRuleActivity.selectedCategories);
                CategoryOptions.Companion.configure(categoryOptions, addRandomRuleActivity, true, true, true, false, false,
                        new CategoriesSelectedListener(addRandomRuleActivity), null);
                return;
            case 1:
                // Nothing to do for this action.
                ContentPickerActivity contentPickerActivity = (ContentPickerActivity) activity;
                ContentPickerActivity.Companion launcher = ContentPickerActivity.Companion;
                return;
            // Every id other than 0 and 1 lands here, so the activity must be a ProActivity.
            default:
                // Nothing to do for this action.
                ProActivity proActivity = (ProActivity) activity;
                ProActivity.Companion companion2 = ProActivity.Companion;
                return;
        }
    }
}
