/*
 * Names two modes, Single and Multiple, with no behaviour attached to either.
 */
package tech.weldator.simplecloset.feature

enum class ComposeIdeaMode {
  Single,
  Multiple
}
