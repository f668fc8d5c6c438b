/*
 * Lists the actions offered in popup menus and maps each one to its label and icon. actionText
 * resolves a string resource on every call, so the label follows the current locale. actionIcon
 * returns a drawable resource id, and several actions share one. Both are exhaustive whens, so
 * every new constant needs a branch in each before the code compiles.
 */
package tech.weldator.simplecloset.utils

import tech.weldator.simplecloset.R

enum class PopupMenuAction {
    Copy, Move, Edit, Clear, Delete, UISetting, UISwitch, ManageCategory, ManageOccasion, ManageAlbum, Add, AutoCutoutImage,
    EditImage, CutoutImage, LabelItem, ChangeImage, RestoreOriginalImage, CombineOutfit;

    /**
     * Each label comes from the top-level getFormattedString with no format arguments. LabelItem
     * uses the outfit_label_items string.
     */
    fun actionText(): String =
        when (this) {
            Move -> getFormattedString(R.string.move)
            Copy -> getFormattedString(R.string.copy)
            Edit -> getFormattedString(R.string.edit)
            Clear -> getFormattedString(R.string.clear)
            Delete -> getFormattedString(R.string.delete)
            UISetting -> getFormattedString(R.string.ui_setting)
            UISwitch -> getFormattedString(R.string.ui_switch)
            ManageCategory -> getFormattedString(R.string.manage_category)
            ManageOccasion -> getFormattedString(R.string.manage_occasion)
            ManageAlbum -> getFormattedString(R.string.manage_album)
            Add -> getFormattedString(R.string.add)
            AutoCutoutImage -> getFormattedString(R.string.auto_cutout)
            EditImage -> getFormattedString(R.string.edit_image)
            ChangeImage -> getFormattedString(R.string.change_image)
            CutoutImage -> getFormattedString(R.string.cutout_image)
            LabelItem -> getFormattedString(R.string.outfit_label_items)
            RestoreOriginalImage -> getFormattedString(R.string.restore_original)
            CombineOutfit -> getFormattedString(R.string.combine)
        }

    /**
     * -1 marks an action with no drawable and is returned as is from actionIcon. Callers must
     * treat it as absent rather than load it as a resource id.
     */
    private val noIcon = -1
    fun actionIcon(): Int {
            return when (this) {
                Move -> R.drawable.tool_button_move
                Copy -> R.drawable.tool_button_copy
                Edit -> R.drawable.tool_button_edit
                // Clear and Delete share the delete icon. The three manage actions share the
                // file-setting icon.
                Clear, Delete -> R.drawable.tool_button_delete
                UISetting -> R.drawable.tool_button_ui_setting
                UISwitch -> R.drawable.tool_button_ui_switch
                ManageCategory, ManageOccasion, ManageAlbum -> R.drawable.tool_button_file_setting
                Add -> R.drawable.tool_button_add
                // These six image actions have no icon and return noIcon.
                AutoCutoutImage, EditImage, ChangeImage, CutoutImage, LabelItem, RestoreOriginalImage -> noIcon
                CombineOutfit -> R.drawable.tool_button_outfit
            }
        }
}
