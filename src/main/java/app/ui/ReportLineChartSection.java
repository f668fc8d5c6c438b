/*
 * Shows one report as a line chart followed by a summary label and summary items inside a
 * ReportSectionView. The constructor configures the chart's axes, marker and no-data text, adds
 * the chart and label to the content view, then draws the chart once. onSetupHeader rebuilds the
 * chart data from the points of the selected tab, onItemSelected switches tabs and redraws, and
 * onSetupFooter refreshes the summary items from the same report data.
 */
package app.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.report.ReportData;
import app.report.ReportDataPoint;
import app.support.ViewCallbacks;
import chartcomponents.Marker;
import com.github.mikephil.charting.data.LineData;
import collections.CollectionUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import dates.DateUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.widget.ReportSectionView;
import viewutil.ViewFinder;

public final class ReportLineChartSection extends ReportSectionView {
  public static final int DEFAULT_TAB;

  /**
   * 0 selects itemsTab0 in getItems; any other value selects itemsTab1.
   */
  public int selectedTab;
  public final ReportData reportData;
  public LineChart chart;
  public TextView summaryLabel;

  static {
    DEFAULT_TAB = 0;
  }

  @Override
  public final void init() {
    onSetupHeader();
    onSetupFooter();
  }

  @Override
  public final void onSetupHeader() {
    float maxValue = 0.0F;

    List<ReportDataPoint> items = getItems();
    // Each point becomes an entry at x = index + 1, so three points plot at x 1, 2 and 3, with
    // their values as y.
    List<Entry> entries = new ArrayList<>(CollectionUtils.listCapacityOf(items, 10));
    int i = 0;
    for (Object item : items) {
      int idx = i + 1;
      if (i < 0) {
        ViewFinder.throwIndexOverflow();
      }
      ReportDataPoint point = (ReportDataPoint) item;
      // maxValue starts at 0, so it stays 0 for an empty list or when no value is above 0.
      maxValue = Math.max(maxValue, point.value);
      entries.add(new Entry(idx, point.value));
      i = idx;
    }

    boolean allZero = maxValue == 0.0F;
    // Flat or empty data takes this branch; other data sets x back to false, so settings left from
    // an earlier flat series are not kept in x.
    if (allZero) {
      YAxis leftAxis = this.chart.getAxisLeft();
      leftAxis.x = true;
      leftAxis.y = 1.01F;
      leftAxis.A = Math.abs(1.01F - leftAxis.z);
    } else {
      this.chart.getAxisLeft().x = false;
    }

    // An empty series gets 100 dp of height and any data gets 200 dp, converted to pixels.
    int chartHeight = entries.isEmpty() ? 100 : 200;
    int heightPx = DateUtils.dpToPx(chartHeight);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, heightPx);
    this.chart.setLayoutParams(params);

    LineDataSet dataSet = new LineDataSet(entries);

    dataSet.j = false;
    int primaryColor = GlobalKt.getColor(R.color.primary);
    // The color list is created if absent and then cleared, so it holds only the primary color.
    if (dataSet.a == null) {
      dataSet.a = new ArrayList<>();
    }

    dataSet.a.clear();
    dataSet.a.add(primaryColor);
    dataSet.A = DateUtils.dpToPxFloat(1.0F);
    dataSet.B = true;
    dataSet.J = false;
    dataSet.y = GlobalKt.getDrawable(R.drawable.fade_primary);

    dataSet.t = GlobalKt.getColor(R.color.textDisabled);
    dataSet.v = false;
    LineData lineData = new LineData(dataSet);

    this.chart.setData(lineData);
    this.chart.invalidate();
    LineChart lineChart = this.chart;
    lineChart.B = null;
    // Dropping the last highlight after new data is set keeps a highlight from the previous tab's
    // points from being shown.
    lineChart.setLastHighlighted(null);
    lineChart.invalidate();
  }

  public final List<ReportDataPoint> getItems() {
    return this.selectedTab == 0 ? this.reportData.itemsTab0 : this.reportData.itemsTab1;
  }

  @Override
  public final void onSetupFooter() {
    this.setSummaryItems(this.reportData.summaryItems);
  }

  @Override
  public final void onItemSelected(int tab) {
    this.selectedTab = tab;
    // Only the chart is rebuilt on a tab change; the footer summary stays as it is.
    this.onSetupHeader();
  }

  public final ReportData getData() {
    return this.reportData;
  }

  public ReportLineChartSection(Context context, ReportData reportData) {
    super(context);
    Intrinsics.checkNotNullParameter(reportData, "data");
    this.reportData = reportData;
    LineChart lineChart = new LineChart(context);
    lineChart.setExtraLeftOffset(10.0F);
    lineChart.setExtraTopOffset(0.0F);
    lineChart.setExtraRightOffset(14.0F);
    lineChart.setExtraBottomOffset(0.0F);
    lineChart.getLegend().a = false;
    lineChart.getDescription().a = false;
    // Pinch zoom, scaling and dragging are all turned off; the no-data text uses report_no_data at
    // size 14 in the text3 color.
    lineChart.setPinchZoom(false);
    lineChart.setScaleEnabled(false);
    lineChart.setDragEnabled(false);
    lineChart.setNoDataText(GlobalKt.getFormattedString(R.string.report_no_data));
    lineChart.setNoDataTextColor(GlobalKt.getColor(R.color.text3));
    lineChart.setNoDataTextSize(14.0F);
    XAxis xAxis = lineChart.getXAxis();
    xAxis.D = XAxis.XAxisPosition.BOTTOM;
    xAxis.q = true;
    xAxis.f = PopupHelper.popupDismisser;
    xAxis.e = GlobalKt.getColor(R.color.text2);
    xAxis.a();
    xAxis.i = GlobalKt.getColor(R.color.separatorGrey);
    xAxis.j = DateUtils.dpToPxFloat(0.5F);
    xAxis.x = true;
    xAxis.y = 12.0F;
    xAxis.A = Math.abs(12.0F - xAxis.z);
    xAxis.p = false;
    YAxis axisLeft = lineChart.getAxisLeft();
    axisLeft.p = true;
    axisLeft.h = DateUtils.dpToPxFloat(0.5F);
    axisLeft.g = GlobalKt.getColor(R.color.separatorGrey);
    axisLeft.q = false;
    axisLeft.e = GlobalKt.getColor(R.color.text2);
    axisLeft.a();
    axisLeft.H = YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    axisLeft.f = ViewCallbacks.sizeResetter;
    axisLeft.w = true;
    axisLeft.z = 0.0F;
    // A is kept as the absolute gap between y and z, both here and in onSetupHeader, so it is
    // recomputed whenever one of them changes.
    axisLeft.A = Math.abs(axisLeft.y - 0.0F);
    lineChart.getAxisRight().a = false;
    this.chart = lineChart;
    Marker marker = new ReportMarkerView(context);
    // The marker and chart are linked both ways: the marker gets the chart view and the chart gets
    // the marker.
    marker.setChartView(this.chart);
    this.chart.setMarker(marker);
    this.chart.setDrawMarkers(true);
    TextView label = new TextView(context);
    label.setTextSize(11.0F);
    label.setTextColor(GlobalKt.getColor(R.color.text3));
    label.setText(GlobalKt.getFormattedString(R.string.report_line_summary));

    this.summaryLabel = label;

    this.setupTypeLabel(reportData.typeLabel);
    this.setupTitleLabel(reportData.title);
    this.setupToggleGroup(reportData.toggleLabels);

    ViewGroup contentView = this.getContentView();
    contentView.addView(this.chart);
    contentView.addView(label);

    // Passes 14, 14 and 20 dp margins, with the label's current right margin passed as is, or 0
    // when its layout params carry no margins.
    ViewExtensionsKt.setMarginsPartial(this.summaryLabel, DateUtils.dpToPx(14), DateUtils.dpToPx(14), this.summaryLabel.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams ? ((android.view.ViewGroup.MarginLayoutParams) this.summaryLabel.getLayoutParams()).rightMargin : 0, DateUtils.dpToPx(20));
    // Draws the chart once with the tab 0 points, since selectedTab still has its default of 0.
    this.onSetupHeader();
    this.setSummaryItems(reportData.summaryItems);
  }
}
