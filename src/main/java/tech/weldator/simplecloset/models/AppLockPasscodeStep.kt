/*
 * Declares six passcode steps as plain constants, carrying no data or behaviour.
 */
package tech.weldator.simplecloset.models

enum class AppLockPasscodeStep {
    EnterPasscode,
    ConfirmPasscode,
    EnterCurrentPasscode,
    EnterNewPasscode,
    ConfirmNewPasscode,
    Unlock,
}
