package chartcomponents;

import android.content.Context;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

/**
 * Stands in for the chart library's marker view: the bubble a chart shows over the value it
 * highlights. The chart stand-in highlights nothing, so the chart keeps its marker unused.
 */
public class Marker extends FrameLayout {
    private Chart chartView;

    public Marker(Context context) {
        super(context);
    }

    public void setChartView(Chart chart) {
        chartView = chart;
    }

    public Chart getChartView() {
        return chartView;
    }

    /** Fills the bubble for the highlighted entry. */
    public void refreshContent(Entry entry) {
    }
}
