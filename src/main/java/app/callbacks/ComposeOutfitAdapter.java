/*
 * Supplies ViewPager2 with one outfit-compose fragment per Outfit2 in the list. Each fragment is
 * built from the outfit's id value and also stored under its position in a static fragment cache.
 */
package app.callbacks;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import app.model2.Outfit2;
import tech.weldator.simplecloset.feature.ComposeOutfitFragment;
import kotlin.jvm.internal.Intrinsics;

public final class ComposeOutfitAdapter extends FragmentStateAdapter {
    public final Fragment createFragment(int n) {
        Outfit2 outfit2 = this.outfits.get(n);
        ComposeOutfitFragment fragment = ComposeOutfitFragment.Companion.newInstance(outfit2.getIdValue());
        // A fragment created again at the same position replaces the earlier cache entry.
        FragmentCache.fragments.put(n, fragment);
        return fragment;
    }

    public final int getItemCount() {
        return this.outfits.size();
    }

    public ComposeOutfitAdapter(AppCompatActivity appCompatActivity, List<? extends Outfit2> list) {
        super(appCompatActivity);
        Intrinsics.checkNotNullParameter(appCompatActivity, "activity");
        // The list is cast to its element type without being copied, so later changes to the
        // caller's list show up here.
        this.outfits = (List<Outfit2>)list;
    }

    public final List<Outfit2> outfits;
}
