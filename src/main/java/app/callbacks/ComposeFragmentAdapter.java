/*
 * Feeds a ViewPager2 with one fragment per list element. The mode chosen at construction decides
 * what the list holds and what fragment is built: 0 for Diary entries, 1 for Outfit ideas, any
 * other value for Item2 items. Each created fragment is also stored under its position in a static
 * cache that belongs to that mode.
 */
package app.callbacks;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import app.model2.Diary;
import app.model2.Item2;
import app.model2.Outfit;
import tech.weldator.simplecloset.feature.ComposeIdeaFragment;
import tech.weldator.simplecloset.feature.ComposeItemFragment;
import tech.weldator.simplecloset.feature.DiaryFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ComposeFragmentAdapter extends FragmentStateAdapter {
    /**
     * The element at position n is cast to the type the mode expects, so a list that does not
     * match the mode throws ClassCastException.
     */
    public final Fragment createFragment(int n) {
        switch (this.mode) {
            case 0: {
                Diary diary = (Diary)this.items.get(n);
                DiaryFragment.Companion companion = DiaryFragment.Companion;
                Number diaryId = diary.id;
                Fragment fragment = new DiaryFragment();
                // A diary without an id gets no arguments at all, so the fragment is built without
                // the kIdKey entry.
                if (diaryId != null) {
                    int id = diaryId.intValue();
                    Bundle bundle = new Bundle();
                    bundle.putInt("kIdKey", id);
                    fragment.setArguments(bundle);
                }
                // The cache is keyed only by position, so a fragment created again at the same
                // position replaces the earlier entry.
                FragmentCache3.fragments.put(n, fragment);
                return fragment;
            }
            case 1: {
                Outfit outfit = (Outfit)this.items.get(n);
                ComposeIdeaFragment fragment = ComposeIdeaFragment.Companion.newInstance(outfit.readId());
                // Ideas are stored in FragmentCache2, separate from the diary and item caches.
                FragmentCache2.fragments.put(n, fragment);
                return fragment;
            }
            default: {
                Item2 item2 = (Item2)this.items.get(n);
                ComposeItemFragment fragment = ComposeItemFragment.Companion.newInstance(item2.readId());
                // Every mode other than 0 and 1 stores its fragment in FragmentCache4.
                FragmentCache4.fragments.put(n, fragment);
                return fragment;
            }
        }
    }

    /**
     * Every branch returns items.size(), so the count never depends on the mode.
     */
    public final int getItemCount() {
        int n;
        int n2 = this.mode;
        switch (n2) {
            default: {
                return this.items.size();
            }
            case 1: {
                n = this.items.size();
                break;
            }
            case 2: {
                n = this.items.size();
            }
        }
        return n;
    }

    public ComposeFragmentAdapter(AppCompatActivity appCompatActivity, List<? extends Object> list, int n) {
        super(appCompatActivity);
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        this.mode = n;
        // The list is kept as given, not copied, so later changes to it change what the pager
        // sees.
        this.items = list;
    }

    public final int mode;
    public final List<? extends Object> items;
}
