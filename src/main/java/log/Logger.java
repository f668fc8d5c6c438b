/*
 * Receives tagged messages at two levels, info and warn.
 */
package log;

public interface Logger {
    void info(String tag, String msg);

    void warn(String tag, String msg);
}
