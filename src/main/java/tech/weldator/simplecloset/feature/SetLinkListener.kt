/*
 * Stores the given link on the owner; no view is refreshed.
 */
package tech.weldator.simplecloset.feature

internal class SetLinkListener(private val owner: ComposeItemFragment) : (String) -> Unit {
    override fun invoke(link: String) {
        owner.link = link
    }
}
