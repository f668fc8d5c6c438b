package tech.weldator.simplecloset.feature

/**
 * Runs once the item compose page is laid out: builds the page's sections (setupUI), then puts a
 * new item's first pictures (those handed over by the opening screen) through automatic cutout and
 * detects the first one's colour. Restored and edited pages, and items from a shop page (their
 * picture is cut when chosen), are left as they are. kind is the caller's action number and
 * changes nothing here.
 */
class ComposeItemPostAction(val fragment: ComposeItemFragment, val kind: Int) : Runnable {
    override fun run() {
        if (!fragment.isAdded || fragment.binding == null) return
        fragment.setupUI()
        if (fragment.hasSetupDone || fragment.isEditMode() || fragment.ecItem != null) return
        if (fragment.pendingImage != null || fragment.images.isEmpty()) return
        fragment.processNewImagesWithAutoCutout(ArrayList(fragment.images), AutoCutoutInitialImagesCallback(fragment))
    }
}
