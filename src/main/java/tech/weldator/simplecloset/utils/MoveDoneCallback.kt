package tech.weldator.simplecloset.utils

/**
 * Runs the given completion; MoveItemsToCloset calls it on Main.
 */
internal class MoveDoneCallback(
    private val completion: () -> Unit
) {
    operator fun invoke() {
        completion()
    }
}
