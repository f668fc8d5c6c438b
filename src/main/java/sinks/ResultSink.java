package sinks;

/** Turns a float result into the text that is written out. */
public interface ResultSink {
    String formatFloat(float value);
}
