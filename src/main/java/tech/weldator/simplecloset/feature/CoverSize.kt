/*
 * Lists three cover sizes in declaration order: Big, Medium, Small.
 */
package tech.weldator.simplecloset.feature

enum class CoverSize() {
    Big,
    Medium,
    Small
}
