/*
 * Enumerates the three data kinds a report grid can show.
 */
package tech.weldator.simplecloset.models.report

enum class ReportGridDataType {
    CPW,
    FavoriteItem,
    FavoriteOutfit
}
