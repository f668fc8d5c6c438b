/*
 * Enumerates four values: DateRange, Category, Occasion and Season.
 */
package tech.weldator.simplecloset.widget

enum class ContentFilterCustomType {
  DateRange,
  Category,
  Occasion,
  Season
}
