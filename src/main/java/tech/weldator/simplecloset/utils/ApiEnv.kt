/*
 * Enumerates the three API environments: Local, Dev and Prod.
 */
package tech.weldator.simplecloset.utils

enum class ApiEnv {
    Local,
    Dev,
    Prod
}
