/*
 * Sort orders for content lists. With no value field, only the name and ordinal identify an entry.
 */
package tech.weldator.simplecloset.enums

enum class ContentOrder {
    Undefined,
    Manual,
    Latest,
    Category,
    Color,
    PriceASC,
    PriceDESC,
    Album,
    PurchaseASC,
    PurchaseDESC,
    WearDaysASC,
    WearDaysDESC,
    WearLatest,
    OutfitsASC,
    OutfitsDESC,
    CpwASC,
    CpwDESC,
    WearRatioDESC,
    WearRatioASC,
    Name,
}
