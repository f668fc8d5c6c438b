package sinks;

/** Turns a chart axis value into its label text (the chart's value formatter, p3.c_2). */
public interface ResultSink extends p3.c_2 {
    String formatFloat(float value);

    @Override
    default String d(float value) {
        return formatFloat(value);
    }
}
