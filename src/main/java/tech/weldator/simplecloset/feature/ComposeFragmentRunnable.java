/*
 * Runs a deferred refresh on one of two compose screens, with the branch picked by id. Id 0 treats
 * the fragment as a ComposeIdeaFragment and refreshes its layout. Any other id treats it as a
 * ComposeItemFragment, refreshes its image views and may start the first processing of its images.
 */
package tech.weldator.simplecloset.feature;

import androidx.fragment.app.Fragment;

import kotlin.collections.CollectionsKt;

public final class ComposeFragmentRunnable implements Runnable {

    // Selects which fragment action runs.
    public final int id;

    public final Fragment fragment;

    /**
     * The id must match the fragment's class, or the cast in run throws ClassCastException.
     */
    public ComposeFragmentRunnable(Fragment fragment, int i) {
        this.id = i;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                ComposeIdeaFragment ideaFragment = (ComposeIdeaFragment) this.fragment;
                ideaFragment.updateLayout();
                return;
            default:
                ComposeItemFragment itemFragment = (ComposeItemFragment) this.fragment;
                itemFragment.updateImageViews();
                // Process the initial images only once, when nothing else is pending
                if (!itemFragment.didAutoCutout && !itemFragment.skipAutoCutout && !itemFragment.isCutoutRunning() && !itemFragment.isSaving() && itemFragment.pendingImage == null && !itemFragment.images.isEmpty()) {
                    // The flag is set before any work starts, so a later run skips this block.
                    itemFragment.didAutoCutout = true;
                    if (!itemFragment.isAutoCutoutEnabled()) {
                        // With auto cutout off, only the first image is passed on, as a plain
                        // addition.
                        itemFragment.addImages(CollectionsKt.first(itemFragment.images));
                        return;
                    } else if (itemFragment.mode == ComposeItemMode.Multiple) {
                        // In Multiple mode every image goes through cutoutImages in one call.
                        itemFragment.cutoutImages(CollectionsKt.toList(itemFragment.images), true);
                        return;
                    } else {
                        // In any other mode, startCutout gets all images plus a callback object
                        // built from the fragment.
                        itemFragment.startCutout(CollectionsKt.toList(itemFragment.images), new ComposeItemFragment$autoCutoutInitialImagesIfNeeded$1(itemFragment));
                        return;
                    }
                }
                return;
        }
    }
}
