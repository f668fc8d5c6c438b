package filters

import app.model.ItemFilter
import app.model2.PinyinName
import app.ui.FilterItemModel
import app.ui.OptionGroup
import io.realm.Sort
import tech.weldator.simplecloset.R
import tech.weldator.simplecloset.utils.DBHelper
import tech.weldator.simplecloset.utils.getFormattedString

/**
 * Filter section of item brands, in pinyin order. The list passed in is kept by reference: select
 * toggles a brand in it by id, and deselect hands the same list to the ItemFilter.
 */
class PinyinFilter(var brands: ArrayList<PinyinName>) : OptionGroup {
    override fun getTitle(): String = getFormattedString(R.string.item_brand)

    override fun getChoices(): List<Any> {
        val selectedIds = brands.map { it.id }
        return DBHelper.getCurrentRealm().where(PinyinName::class.java).sort("pinyin", Sort.ASCENDING).findAll()
            .map { FilterItemModel(it, it.name, selectedIds.contains(it.id), 8) }
    }

    override fun isSelected(): Boolean = true

    override fun select(item: Any) {
        val brand = item as PinyinName
        val index = brands.indexOfFirst { it.id == brand.id }
        if (index == -1) brands.add(brand) else brands.removeAt(index)
    }

    override fun deselect(item: Any) {
        (item as ItemFilter).brands = brands
    }
}
