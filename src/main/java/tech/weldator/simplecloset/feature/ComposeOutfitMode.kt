/*
 * Enumerates two outfit-composition modes, Single and Multiple, with no extra data.
 */
package tech.weldator.simplecloset.feature

enum class ComposeOutfitMode {
    Single,
    Multiple
}
