package app.closet.support

import tech.weldator.simplecloset.models.ItemDetailProperty
import tech.weldator.simplecloset.utils.XlsxExportImageMode

/**
 * What the .xlsx export offers before the user picks: every exportable item property, in the
 * order of the sheet's columns, and floating images.
 */
object XlsxExportSettings {
    @get:JvmName("exportItemList")
    val exportItems: List<ItemDetailProperty>
        get() = getExportItems()

    /** A new list on each call, so a caller may change its copy. */
    fun getExportItems(): ArrayList<ItemDetailProperty> = arrayListOf(
        ItemDetailProperty.Cover,
        ItemDetailProperty.Name,
        ItemDetailProperty.Category,
        ItemDetailProperty.Size,
        ItemDetailProperty.Brand,
        ItemDetailProperty.Color,
        ItemDetailProperty.Season,
        ItemDetailProperty.Location,
        ItemDetailProperty.Price,
        ItemDetailProperty.WearDate,
        ItemDetailProperty.PurchaseDate,
        ItemDetailProperty.Link,
        ItemDetailProperty.Note,
        ItemDetailProperty.Tag,
    )

    val exportImageMode: XlsxExportImageMode
        get() = XlsxExportImageMode.Floating
}
