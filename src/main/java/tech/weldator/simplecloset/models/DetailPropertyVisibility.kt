/*
 * Three levels that toggleVisibility cycles through in declaration order; lookups default to Show.
 */
package tech.weldator.simplecloset.models

enum class DetailPropertyVisibility {
    Show,
    ShowWithContent,
    AlwaysHide,
}
