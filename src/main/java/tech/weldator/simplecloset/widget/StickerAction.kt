/*
 * Maps each sticker menu action to the label and icon shown for it in the sticker popup. Both
 * text() and icon() are exhaustive when expressions, so a new constant will not compile until both
 * have a branch for it.
 */
package tech.weldator.simplecloset.widget

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

/**
 * The popup's menu order comes from the lists it builds per element type, not from the order the
 * constants are declared in here.
 */
enum class StickerAction {
    Item,
    HFlip,
    EditImage,
    Border,
    Copy,
    Front,
    Back,
    Delete,
    SaveAsItem,
    SaveAsBackground,
    EditText,
    CutOut,
    Crop;

    /**
     * Resolves the label through getFormattedString on every call rather than caching it. CutOut
     * and Crop read the cutout and edit_image strings, not sticker_action_ ones.
     */
    fun text(): String {
        return when (this) {
            Item -> getFormattedString(R.string.sticker_action_item)
            EditImage -> getFormattedString(R.string.sticker_action_edit_image)
            HFlip -> getFormattedString(R.string.sticker_action_flip)
            Border -> getFormattedString(R.string.sticker_action_border)
            Copy -> getFormattedString(R.string.sticker_action_copy)
            Front -> getFormattedString(R.string.sticker_action_front)
            Back -> getFormattedString(R.string.sticker_action_back)
            Delete -> getFormattedString(R.string.sticker_action_delete)
            SaveAsItem -> getFormattedString(R.string.sticker_action_save_as_item)
            SaveAsBackground -> getFormattedString(R.string.sticker_action_save_as_bg)
            EditText -> getFormattedString(R.string.sticker_action_edit_text)
            CutOut -> getFormattedString(R.string.cutout)
            Crop -> getFormattedString(R.string.edit_image)
        }
    }

    /**
     * Returns a drawable resource id, not a loaded drawable, so the caller still has to resolve
     * it.
     */
    fun icon(): Int {
        return when (this) {
            Item -> R.drawable.icon_item
            EditImage -> R.drawable.icon_magic
            HFlip -> R.drawable.icon_flip_horizontal
            Border -> R.drawable.icon_border
            Copy -> R.drawable.icon_copy
            Front -> R.drawable.icon_top
            Back -> R.drawable.icon_bottom
            Delete -> R.drawable.icon_trash
            SaveAsItem -> R.drawable.icon_save_as_item
            SaveAsBackground -> R.drawable.icon_save_as_background
            EditText -> R.drawable.icon_text
            CutOut -> R.drawable.icon_cut
            Crop -> R.drawable.icon_crop
        }
    }
}
