/*
 * Defines two compose modes, Single and Multiple, with no further data or behavior.
 */
package tech.weldator.simplecloset.feature

enum class ComposeItemMode {
    Single,
    Multiple
}
