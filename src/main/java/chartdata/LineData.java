package chartdata;

/**
 * A line chart's data, as far as its y extremes across all data sets.
 */
public class LineData {
    public float maxValue;
    public float minValue;
}
