/*
 * Handles the content-type toggle on the manage-options screen: when the outfit, idea or item
 * button becomes checked, it sets the activity's tag group type, copies that type into the tag
 * group delegate, and reloads the delegate's items. Unchecked events return early.
 */
package app.callbacks;

import com.google.android.material.button.MaterialButtonToggleGroup;

import kotlin.jvm.internal.Intrinsics;
import app.closet.manage.TagGroupOptionsDelegate;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.TagGroupType;
import tech.weldator.simplecloset.feature.ManageOptionsActivity;

public final class TagGroupToggleListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final ManageOptionsActivity activity;

    public TagGroupToggleListener(ManageOptionsActivity activity) {
        this.activity = activity;
    }

    @Override // com.google.android.material.button.MaterialButtonToggleGroup.OnButtonCheckedListener
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        ManageOptionsActivity manageOptionsActivity = this.activity;
        ManageOptionsActivity.Companion companion = ManageOptionsActivity.Companion;
        Intrinsics.checkNotNullParameter(manageOptionsActivity, "this$0");
        // A switch between buttons also reports the old button as unchecked; returning here keeps
        // that to one reload.
        if (!isChecked) {
            return;
        }
        switch (checkedId) {
            case R.id.contentOutfitButton:
                manageOptionsActivity.setGroupType(TagGroupType.Outfit);
                break;
            case R.id.contentIdeaButton:
                manageOptionsActivity.setGroupType(TagGroupType.Idea);
                break;
            case R.id.contentItemButton:
                manageOptionsActivity.setGroupType(TagGroupType.Item);
                break;
            // Any other button id leaves the current group type as it was, but the delegate is
            // still updated and reloaded below.
            default:
                break;
        }
        // The delegate must be a TagGroupOptionsDelegate or this cast throws.
        TagGroupOptionsDelegate delegate = (TagGroupOptionsDelegate) manageOptionsActivity.getDelegate();
        TagGroupType tagGroupType = manageOptionsActivity.getGroupType();
        Intrinsics.checkNotNullParameter(tagGroupType, "<set-?>");
        delegate.type = tagGroupType;
        manageOptionsActivity.getDelegate().reloadItems();
    }
}
