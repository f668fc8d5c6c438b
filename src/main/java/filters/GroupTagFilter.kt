package filters

import app.model.ItemFilter
import app.model.OutfitFilter
import app.model.PhotoFilter
import app.model2.Group
import app.model2.Tag
import app.ui.FilterItemModel
import app.ui.OptionGroup
import tech.weldator.simplecloset.enums.TagGroupType

/**
 * Filter section of the tags of one group. The list passed in is kept by reference: select toggles
 * a tag in it by id, and deselect stores the same list in the filter under its group (an item
 * filter keeps locations and size tags apart from other tags).
 */
class GroupTagFilter(val group: Group, var tags: ArrayList<Tag>) : OptionGroup {
    override fun getTitle(): String = group.name

    override fun getChoices(): List<Any> {
        val selectedIds = tags.map { it.id }
        return group.queryItems().sort("position").map { FilterItemModel(it, it.name, selectedIds.contains(it.id), 8) }
    }

    override fun isSelected(): Boolean = true

    override fun select(item: Any) {
        val tag = item as Tag
        val index = tags.indexOfFirst { it.id == tag.id }
        if (index == -1) tags.add(tag) else tags.removeAt(index)
    }

    override fun deselect(item: Any) {
        when (item) {
            is ItemFilter -> when (group.type) {
                TagGroupType.Location.value -> item.locations = tags
                TagGroupType.Size.value -> item.sizeTagFilters[group] = tags
                else -> item.tagFilters[group] = tags
            }
            is OutfitFilter -> item.tagsByGroup[group] = tags
            is PhotoFilter -> item.tagsByGroup[group] = tags
        }
    }
}
