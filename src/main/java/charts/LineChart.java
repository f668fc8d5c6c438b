package charts;

import chartdata.LineData;

/**
 * What a fill-level calculation reads from a line chart: the y range it shows and its data.
 */
public interface LineChart {
    float getYChartMax();

    float getYChartMin();

    LineData getLineData();
}
