/*
 * Holds one lazily created, shared Info whose refresh does nothing.
 */
package tech.weldator.simplecloset.utils

object Config {
    @Suppress("unused")
    abstract class Info {
        abstract fun refresh()
    }

    private class DefaultInfo : Info() {
        override fun refresh() {
            // do nothing
        }
    }

    val info: Info by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        DefaultInfo()
    }
}
