/*
 * Forwards a change notification for a single observed model to the screen that owns it, casting
 * target and the model to the classes its kind expects.
 */
package app.callbacks;

import app.model2.Combination;
import app.model2.Diary;
import tech.weldator.simplecloset.feature.DiaryFragment;
import tech.weldator.simplecloset.feature.RandomOutfitsActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * kind 0 refreshes a DiaryFragment, and any other value drives a RandomOutfitsActivity.
 */
public final class RealmChangeCallback implements io.realm.b0_2 {
    public final int kind;
    public final Object target;

    public RealmChangeCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(io.realm.y_2 model) {
        switch (kind) {
            case 0: {
                DiaryFragment this$0 = (DiaryFragment) target;
                // The changed Diary is not read; only refresh is called on the fragment.
                Diary diary = (Diary) model;
                DiaryFragment.Companion companion = DiaryFragment.Companion;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.refresh();
                break;
            }
            default: {
                RandomOutfitsActivity this$0 = (RandomOutfitsActivity) target;
                Combination rule = (Combination) model;
                int defaultFlag = RandomOutfitsActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The activity's own rule field is checked, not the model passed in; it must
                // already be set or this throws UninitializedPropertyAccessException.
                Combination combination = this$0.rule;
                if (combination == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rule");
                    throw null;
                }
                // When io.realm.a0_2.y1 returns true for the rule, the filter adapter is rebuilt
                // before the filter is applied; otherwise the activity closes.
                if (io.realm.a0_2.y1(combination)) {
                    this$0.setupFilterAdapter();
                    this$0.applyFilter();
                } else {
                    this$0.finish();
                }
                break;
            }
        }
    }
}
