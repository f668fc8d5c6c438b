/*
 * Action that leaves selection mode by calling setupSelection with false.
 */
package tech.weldator.simplecloset.feature

internal class SetupBottomToolViewAction(private val activity: IdeasActivity): () -> Unit {
    override fun invoke() {
        activity.setupSelection(false)
    }
}
