/*
 * Sets a round text badge from a diary's item count. The badge is visible when the diary holds
 * more than one item, and its text is the count. Kind 0 reads the diary directly, while other
 * kinds handle a missing diary or item list.
 */
package app.callbacks;

import android.view.View;

import dates.DateUtils;
import app.model2.Diary;
import com.flyco.roundview.RoundTextView;
import io.realm.RealmList;
import tech.weldator.simplecloset.feature.CalendarTimelineActivity;
import viewholder.ViewBinder;

public final class CountBadgeBinder implements ViewBinder.ViewAction {
    public final int kind;
    public final Diary item;

    public CountBadgeBinder(Diary diary, int i) {
        this.kind = i;
        this.item = diary;
    }

    @Override
    public final void apply(View view) {
        int i;
        switch (kind) {
            case 0:
                // This path reads item and its items list without checks, so both must be non-null
                // for kind 0.
                Diary diary = item;
                RoundTextView roundTextView = (RoundTextView) view;
                CalendarTimelineActivity.Companion companion = CalendarTimelineActivity.Companion;
                roundTextView.setVisibility(DateUtils.toVisibility(diary.items.size() > 1, true));
                roundTextView.setText(String.valueOf(diary.items.size()));
                return;
            default:
                Diary diary2 = item;
                RoundTextView roundTextView2 = (RoundTextView) view;
                RealmList items;
                // A null diary or list counts as 0, which hides the badge and sets its text to
                // null. With 3 items, the badge shows and reads "3".
                if (diary2 != null && (items = diary2.items) != null) {
                    i = items.size();
                } else {
                    i = 0;
                }
                roundTextView2.setVisibility(DateUtils.toVisibility(i > 1, true));
                RealmList items2;
                roundTextView2.setText((diary2 == null || (items2 = diary2.items) == null) ? null : Integer.valueOf(items2.size()).toString());
                return;
        }
    }
}
