/*
 * Maps each bottom toolbar action to an icon drawable and a label string. imageRes picks an active
 * or inactive drawable from an enabled flag, while text resolves a string resource through
 * getFormattedString. Both are exhaustive when expressions with no else branch, so adding an entry
 * will not compile until it gets a case in each method.
 */
package tech.weldator.simplecloset.widget

import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.getFormattedString

enum class BottomToolItemType{
    Edit,Move,Copy,Delete,Recover,BoxLeft,BoxRight,Outfit,Calendar,More,Share,IdeaAddItem,IdeaAddOutfit,Download,LinkIdea;

    /**
     * enabled defaults to true. Edit, Move, Copy, Delete, Recover, BoxLeft, BoxRight, Download and
     * LinkIdea have inactive variants. Outfit, Calendar, More, Share, IdeaAddItem and
     * IdeaAddOutfit ignore the flag, so Share.imageRes(false) still returns tool_button_share
     * while Delete.imageRes(false) returns tool_button_delete_inactive.
     */
    fun imageRes(enabled:Boolean = true): Int {
        return when (this) {
            Edit -> {
                if (enabled) R.drawable.tool_button_edit else R.drawable.tool_button_edit_inactive
            }
            Move -> {
                if (enabled) R.drawable.tool_button_move else R.drawable.tool_button_move_inactive
            }
            Copy -> {
                if (enabled) R.drawable.tool_button_copy else R.drawable.tool_button_copy_inactive
            }
            Delete -> {
                if (enabled) R.drawable.tool_button_delete else R.drawable.tool_button_delete_inactive
            }
            Recover -> {
                if (enabled) R.drawable.tool_button_recover else R.drawable.tool_button_recover_inactive
            }
            BoxLeft -> {
                if (enabled) R.drawable.tool_button_box_left else R.drawable.tool_button_box_left_inactive
            }
            BoxRight -> {
                if (enabled) R.drawable.tool_button_box_right else R.drawable.tool_button_box_right_inactive
            }
            // Outfit and IdeaAddOutfit return the same drawable. Only their labels from text tell
            // them apart: bottom_tool_outfit versus link_outfit.
            Outfit -> {
                R.drawable.tool_button_outfit
            }
            Calendar -> {
                R.drawable.tool_button_calendar
            }
            More -> {
                R.drawable.tool_button_more
            }
            Share -> {
                R.drawable.tool_button_share
            }
            IdeaAddItem -> {
                R.drawable.tool_button_item
            }
            IdeaAddOutfit -> {
                R.drawable.tool_button_outfit
            }
            Download -> {
                if (enabled) R.drawable.tool_button_download else R.drawable.tool_button_download_inactive
            }
            LinkIdea -> {
                if (enabled) R.drawable.tool_button_link_idea else R.drawable.tool_button_link_idea_inactive
            }
        }
    }

    /**
     * Every entry resolves its label at call time through getFormattedString, with no caching
     * here. A caller that needs a fresh label must call this again rather than keep an earlier
     * result.
     */
    fun text(): String {
        return when (this) {
            Edit -> {
                getFormattedString(R.string.edit)
            }
            Move -> {
                getFormattedString(R.string.move)
            }
            Copy -> {
                getFormattedString(R.string.copy)
            }
            Delete -> {
                getFormattedString(R.string.delete)
            }
            Recover -> {
                getFormattedString(R.string.recover)
            }
            // BoxLeft and BoxRight are labelled by their destination (archive and abandon), not by
            // direction.
            BoxLeft -> {
                getFormattedString(R.string.move_to_archive)
            }
            BoxRight -> {
                getFormattedString(R.string.move_to_abandon)
            }
            Outfit -> {
                getFormattedString(R.string.bottom_tool_outfit)
            }
            Calendar -> {
                getFormattedString(R.string.add_to_calendar)
            }
            More -> {
                getFormattedString(R.string.more)
            }
            Share -> {
                getFormattedString(R.string.share)
            }
            // The two Idea entries use link_ strings, so their labels describe linking an item or
            // outfit, not creating one.
            IdeaAddItem -> {
                getFormattedString(R.string.link_item)
            }
            IdeaAddOutfit -> {
                getFormattedString(R.string.link_outfit)
            }
            Download -> {
                getFormattedString(R.string.download_images)
            }
            // LinkIdea's label comes from bottom_tool_inspiration, not from a link_ string like
            // the two Idea entries above.
            LinkIdea -> {
                getFormattedString(R.string.bottom_tool_inspiration)
            }
        }
    }
}
