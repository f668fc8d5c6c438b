package logging

/**
 * The app's file logger settings: its tag and whether it writes. App turns it off at start.
 */
object FileLogger {
    var tag: String = ""
    var enabled: Boolean = false
}
