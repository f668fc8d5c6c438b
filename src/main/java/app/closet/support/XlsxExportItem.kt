package app.closet.support

import java.io.File
import java.util.Date

/**
 * One item's row of the .xlsx export, with the texts of its cells and the keys it is sorted by.
 * Prices are in the item's own currency (originalPrice) and in the main currency
 * (adjustedPrice, null when no rate converts it).
 */
class XlsxExportItem(
    @JvmField val position: Int,
    @JvmField val createTime: Double,
    @JvmField val name: String,
    @JvmField val namePinyin: String?,
    @JvmField val imageFile: File,
    @JvmField val category: String,
    @JvmField val subCategoryPosition: Int?,
    @JvmField val categoryPosition: Int?,
    @JvmField val season: String,
    @JvmField val colors: String,
    @JvmField val sortKeys: List<Int>,
    @JvmField val tagsByGroupId: Map<Int, String>,
    @JvmField val brand: String,
    @JvmField val location: String,
    @JvmField val sizes: String,
    @JvmField val purchaseDate: Date?,
    @JvmField val link: String,
    @JvmField val note: String,
    @JvmField val hasPrice: Boolean,
    @JvmField val originalPrice: Double,
    @JvmField val adjustedPrice: Double?,
    @JvmField val currencySymbol: String,
    @JvmField val showCurrencySymbol: Boolean,
    @JvmField val wearDays: Int,
) {
    /** A main-currency price counts only for an item that has a price. */
    val hasAdjustedPrice: Boolean
        get() = hasPrice && adjustedPrice != null
}
