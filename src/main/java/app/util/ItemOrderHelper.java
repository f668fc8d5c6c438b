package app.util;

import io.reactivex.ObservableTransformer;

import app.model2.Positioned;
import tech.weldator.simplecloset.extensions.AsNetTransformer;
import textutil.StringBuilders;

/**
 * Moves rows by a step, ends the toString text of data classes, and holds the io-to-main-thread
 * transformer.
 */
public final class ItemOrderHelper {
    /** Work on the io pool, results on the main thread. */
    public static final ObservableTransformer schedulersTransformer = AsNetTransformer.Companion.getInstance();

    private ItemOrderHelper() {
    }

    /** Moves the row by step places; a negative step moves it up. */
    public static void shiftPosition(Positioned positioned, int step) {
        positioned.setPosition(positioned.getPosition() + step);
    }

    public static void updatePosition(Positioned positioned, int step) {
        shiftPosition(positioned, step);
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String appendAndClose(StringBuilder builder, Object value, char end) {
        return StringBuilders.finish(builder, value, end);
    }

    public static String appendList(StringBuilder builder, Object value, char end) {
        return appendAndClose(builder, value, end);
    }

    public static String appendInt(StringBuilder builder, int value, char end) {
        return StringBuilders.finish(builder, value, end);
    }

    public static String i(StringBuilder builder, int value, char end) {
        return appendInt(builder, value, end);
    }

    public static String appendValue(StringBuilder builder, int value, char end) {
        return appendInt(builder, value, end);
    }

    public static String appendIntAndChar(StringBuilder builder, int value, char end) {
        return appendInt(builder, value, end);
    }

    public static String appendIntCharToString(StringBuilder builder, int value, char end) {
        return appendInt(builder, value, end);
    }

    public static String appendAndBuild(StringBuilder builder, int value, char end) {
        return appendInt(builder, value, end);
    }
}
