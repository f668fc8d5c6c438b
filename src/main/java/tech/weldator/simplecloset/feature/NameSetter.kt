/*
 * Stores the given name on the owner without redrawing any view.
 */
package tech.weldator.simplecloset.feature

internal class NameSetter(private val owner: ComposeItemFragment) : (String) -> Unit {
    override fun invoke(name: String) {
        owner.nameText = name
    }
}
