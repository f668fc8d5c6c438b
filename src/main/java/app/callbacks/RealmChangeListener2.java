/*
 * Handles a collection change notification by reloading the screen that owns the data, with kind
 * choosing the screen: 0 album, 1 calendar timeline, 2 closet, 3 item editor, 4 random outfit
 * rules and any other value the stylebook. The album and stylebook cases may skip their reload
 * while the fragment is current and ChangeSetChecker.isIgnorable returns true; the other cases
 * always act.
 */
package app.callbacks;

import tech.weldator.simplecloset.feature.AlbumFragment;
import tech.weldator.simplecloset.feature.CalendarTimelineActivity;
import tech.weldator.simplecloset.feature.ClosetFragment;
import tech.weldator.simplecloset.feature.ComposeItemActivity;
import tech.weldator.simplecloset.feature.OutfitRandomRulesActivity;
import tech.weldator.simplecloset.feature.StylebookFragment;
import appinfo.ChangeSetChecker;
import kotlin.jvm.internal.Intrinsics;

public final class RealmChangeListener2 implements io.realm.p_2 {
    public final int kind;
    public final Object target;

    public RealmChangeListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a(Object it, io.realm.o_2 changeSet) {
        switch (kind) {
            case 0: {
                AlbumFragment this$0 = (AlbumFragment) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Only a current album fragment may skip the reload, and only when a() on the
                // change set yields exactly one range and isIgnorable agrees; any other change, or
                // a fragment that is not current, reloads with false.
                if (this$0.isCurrentFragment()) {
                    io.realm.o_2.a_2[] insertionRanges = ((io.realm.internal.o_2) changeSet).a();
                    Intrinsics.checkNotNullExpressionValue(insertionRanges, "changeSet.insertionRanges");
                    if (insertionRanges.length == 1 && ChangeSetChecker.isIgnorable(changeSet)) {
                        return;
                    }
                }
                this$0.reloadData(false);
                return;
            }
            case 1: {
                CalendarTimelineActivity this$0 = (CalendarTimelineActivity) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                CalendarTimelineActivity.Launcher launcher = CalendarTimelineActivity.Launcher;
                this$0.reloadTimeline();
                return;
            }
            case 2: {
                ClosetFragment this$0 = (ClosetFragment) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.reloadData(false);
                return;
            }
            case 3: {
                ComposeItemActivity this$0 = (ComposeItemActivity) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                int[] changedIndexes = ((io.realm.internal.o_2) changeSet).d();
                Intrinsics.checkNotNullExpressionValue(changedIndexes, "changeSet.deletions");
                // The flag is true when d() returns any index. Then the pager is rebuilt and the
                // bottom views refreshed, but only while hasCurrentItem is true; with no current
                // item nothing happens. An empty array refreshes only the bottom views.
                boolean shouldAnimate = !(changedIndexes.length == 0);
                if (shouldAnimate) {
                    if (this$0.hasCurrentItem()) {
                        this$0.setupContentPager();
                        this$0.refreshBottomViews();
                    }
                } else {
                    this$0.refreshBottomViews();
                }
                return;
            }
            case 4: {
                OutfitRandomRulesActivity this$0 = (OutfitRandomRulesActivity) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                OutfitRandomRulesActivity.Companion launcher = OutfitRandomRulesActivity.Companion;
                this$0.loadRules();
                return;
            }
            default: {
                StylebookFragment this$0 = (StylebookFragment) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Unlike the album case, no range count is checked: a current fragment skips the
                // reload whenever isIgnorable returns true.
                if (this$0.isCurrentFragment() && ChangeSetChecker.isIgnorable(changeSet)) {
                    return;
                }
                this$0.reloadData(false);
                return;
            }
        }
    }
}
