package passcode

/**
 * The digits typed so far on a passcode keypad.
 */
class PasscodeBuffer {
    var input: String = ""

    val length: Int get() = input.length
}
