/*
 * Declares four passcode modes as plain constants with no attached behaviour.
 */
package tech.weldator.simplecloset.models

enum class AppLockPasscodeMode {
    Enable,
    Disable,
    Reset,
    Unlock,
}
