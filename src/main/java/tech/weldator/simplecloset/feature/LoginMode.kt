/*
 * Names four account modes: login, sign-up, forgotten password, password change.
 */
package tech.weldator.simplecloset.feature

enum class LoginMode {
    Login,
    SignUp,
    ForgetPassword,
    ChangePassword
}
