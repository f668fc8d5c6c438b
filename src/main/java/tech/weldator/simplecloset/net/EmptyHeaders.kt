/*
 * Header supplier that returns a new, empty mutable map on every call.
 */
package tech.weldator.simplecloset.net

internal object EmptyHeaders : () -> Map<String, String> {
    override fun invoke(): Map<String, String> {
        return HashMap()
    }
}
