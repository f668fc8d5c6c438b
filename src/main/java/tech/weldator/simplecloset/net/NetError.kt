/*
 * Status and message pair for a failed network response; either may be null.
 */
package tech.weldator.simplecloset.net

data class NetError(
    val status: String?,
    val message: String?
)
