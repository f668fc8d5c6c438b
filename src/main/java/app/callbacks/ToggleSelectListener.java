/*
 * Responds to a button toggle group in one of two activities, chosen by kind. Kind 0 switches a
 * package contents screen between items and outfits. Any other kind switches the trash screen
 * between its two modes and reloads its data. Both paths act on checked events, since a toggle
 * group also reports buttons as they become unchecked.
 */
package app.callbacks;

import com.google.android.material.button.MaterialButtonToggleGroup;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.feature.PackageContentsActivity;
import tech.weldator.simplecloset.feature.TrashActivity;

public final class ToggleSelectListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {
    public final int kind;
    public final BaseActivity activity;

    public ToggleSelectListener(BaseActivity baseActivity, int i) {
        this.kind = i;
        this.activity = baseActivity;
    }

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int i, boolean z) {
        ContentType contentType;
        switch (kind) {
            case 0:
                PackageContentsActivity packageContentsActivity = (PackageContentsActivity) activity;
                PackageContentsActivity.Companion companion = PackageContentsActivity.Companion;
                Intrinsics.checkNotNullParameter(packageContentsActivity, "this$0");
                // An unchecked event, or a button id other than the two known ones, returns
                // without change.
                if (z) {
                    if (i == R.id.itemButton) {
                        contentType = ContentType.Item;
                    } else if (i == R.id.outfitButton) {
                        contentType = ContentType.Outfit;
                    } else return;
                    // setContentType runs only when the type differs, so checking the button that
                    // is already current does nothing.
                    if (contentType != packageContentsActivity.contentType) {
                        packageContentsActivity.setContentType(contentType);
                        return;
                    }
                    return;
                }
                return;
            default:
                TrashActivity trashActivity = (TrashActivity) activity;
                TrashActivity.Companion companion2 = TrashActivity.Companion;
                Intrinsics.checkNotNullParameter(trashActivity, "this$0");
                // Only checked events set trashMode and may reload. Unchecked events return
                // without change. Unknown ids keep the current mode.
                if (!z) return;
                if (i == R.id.archiveButton) {
                    trashActivity.setTrashMode(0);
                } else if (i == R.id.abandonButton) {
                    trashActivity.setTrashMode(1);
                }
                // The mode is set even when it is unchanged. loadData(false) then runs, but only
                // once getItems() is non-null; before that, just the mode changes.
                if (trashActivity.getItems() != null) {
                    trashActivity.loadData(false);
                    return;
                }
                return;
        }
    }
}
