/*
 * Shows a ReportPieData as a pie chart with a center hole, a legend list and price summaries
 * inside a ReportSectionView. mode selects the data: 0, the starting value, uses count slices and
 * the count total, and any other value uses value slices and the currency total. The constructor
 * configures the chart once. onSetupHeader() then rebuilds the chart data and onSetupSummary() the
 * legend from getItems(), and onItemSelected() changes mode and reruns both. Slice and legend
 * colors use the same index formula, so the legend matches the slices.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

import app.closet.support.ColorUtils;
import app.report.ReportPieData;
import app.report.ReportPieDataItem;
import dates.DateUtils;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.widget.ReportSectionView;

public final class ReportPieSectionView extends ReportSectionView {
    public final ReportPieData reportData;
    /**
     * 0 shows counts. It changes only through onItemSelected, which then rebuilds the header and
     * summary.
     */
    public int mode;
    public PieChart pieChart;

    public ReportPieSectionView(Context context, ReportPieData data) {
        super(context);
        reportData = data;
        pieChart = new PieChart(context);
        pieChart.setCenterTextSize(14F);
        pieChart.setCenterTextColor(GlobalKt.getColor(R.color.text1));

        pieChart.getDescription().a = false;
        pieChart.setUsePercentValues(false);
        pieChart.setMinOffset(0F);
        Chart chart = pieChart;
        chart.setExtraLeftOffset(40F);
        chart.setExtraTopOffset(0F);
        chart.setExtraRightOffset(40F);
        chart.setExtraBottomOffset(0F);
        pieChart.setHoleRadius(60F);
        pieChart.setTransparentCircleRadius(60F);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationEnabled(false);
        pieChart.setHoleColor(GlobalKt.getColor(R.color.appFront));
        n3.b_2 legend = pieChart.getLegend();
        legend.a = false;
        legend.o = 1F;
        n3.b_2 legend2 = pieChart.getLegend();
        legend2.b = w3.j_2.c(0F);
        n3.b_2 legend3 = pieChart.getLegend();
        legend3.v = true;
        pieChart.setDrawEntryLabels(true);
        pieChart.setEntryLabelColor(GlobalKt.getColor(R.color.text3));
        pieChart.setEntryLabelTextSize(9F);
        pieChart.setNoDataText(GlobalKt.getFormattedString(R.string.report_no_data));
        pieChart.setNoDataTextColor(GlobalKt.getColor(R.color.text3));
        pieChart.setNoDataTextSize(15F);

        setupTypeLabel(data.contentType);
        setupTitleLabel(data.title);
        setupToggleGroup(data.showCounts);

        LinearLayout contentView = getContentView();
        contentView.addView(pieChart);

        // The first build uses mode 0, so the section always opens on count slices and the count
        // total. Summary items are set directly here, with the same effect as onSetupFooter().
        onSetupHeader();
        onSetupSummary();
        setSummaryItems(data.priceSummaries);
    }

    public final ReportPieData getData() {
        return reportData;
    }

    public final List<ReportPieDataItem> getItems() {
        // Any mode other than 0 selects valueSlices, so mode 1 and mode 5 behave alike.
        return (mode == 0) ? reportData.countSlices : reportData.valueSlices;
    }

    @Override
    public final void onSetupHeader() {
        List<PieEntry> entries = new ArrayList<>();
        for (ReportPieDataItem item : getItems()) {
            entries.add(new PieEntry(item.value, item.title));
        }
        // The height is the screen width in pixels minus dpToPx(32) and dpToPx(80). If those give
        // 96 and 240, a 1080px screen yields 744px. The width matches the parent.
        int chartSize = Resources.getSystem().getDisplayMetrics().widthPixels - DateUtils.dpToPx(16 * 2) - DateUtils.dpToPx(40 * 2);
        // With no slices the chart shrinks to dpToPx(100) and gets null data, so it shows the
        // configured no-data text.
        if (entries.isEmpty()) {
            chartSize = DateUtils.dpToPx(100);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, chartSize);
        pieChart.setLayoutParams(params);

        PieDataSet pieDataSet = entries.isEmpty() ? null : new PieDataSet(entries);
        if (pieDataSet != null) {
            List<Integer> colors = getColors();
            ArrayList<Integer> adjustedColors = new ArrayList<>();
            for (int i = 0; i < entries.size(); i++) {
                // Every further group of ten slices reuses the palette with a shifted shade
                float brightnessFactor = 1 + (i / 10) * 0.4f;
                Context context = getContext();
                // Integer division and modulo over the nine palette entries: slice 12 takes index
                // 3, green, with factor 1 + 1 * 0.4 = 1.4, while slices 0 to 9 keep factor 1.
                int originalColor = colors.get(i % colors.size());
                int adjustedColor = ColorUtils.adjustBrightness(context, originalColor, brightnessFactor);
                adjustedColors.add(adjustedColor);
            }
            pieDataSet.a = adjustedColors;
            pieDataSet.t = w3.j_2.c(0F);
            pieDataSet.u = w3.j_2.c(0F);

            pieDataSet.z = 105F;
            pieDataSet.A = 0.5F;
            pieDataSet.B = 0.1F;
            pieDataSet.v = PieDataSet.ValuePosition.OUTSIDE_SLICE;
            pieDataSet.w = PieDataSet.ValuePosition.OUTSIDE_SLICE;

            pieDataSet.m = w3.j_2.c(12F);
            int valueTextColor = GlobalKt.getColor(R.color.text1);
            pieDataSet.b.clear();
            pieDataSet.b.add(valueTextColor);
            pieDataSet.x = GlobalKt.getColor(R.color.text4);
            pieDataSet.f = new p3.e_2();
        }
        pieChart.setData(pieDataSet == null ? null : new o3.l_2(pieDataSet));
        pieChart.invalidate();
        pieChart.setCenterText((mode == 0) ? reportData.total : reportData.currencyTotal);
    }

    private final List<Integer> getColors() {
        // Resource IDs of nine palette colors in slice order. Slice i starts from entry i % 9
        // before its brightness is adjusted.
        return n5.e_2.Z(new Integer[]{
                R.color.primary,
                R.color.blue_purple,
                R.color.blue,
                R.color.green,
                R.color.grass_green,
                R.color.orange,
                R.color.yellow,
                R.color.red,
                R.color.pink
        });
    }

    @Override
    public final void onSetupSummary() {
        List<String> legends = new ArrayList<>();
        for (ReportPieDataItem item : getItems()) {
            legends.add(item.legend);
        }

        List<Integer> colors = getColors();
        List<LegendItemModel> adjustedLegends = new ArrayList<>();
        for (int i = 0; i < legends.size(); i++) {
            // This must stay the same formula as in onSetupHeader(), or the legend swatches stop
            // matching their slices.
            float brightnessFactor = 1 + (i / 10) * 0.4f;
            Context context = getContext();
            int originalColor = colors.get(i % colors.size());
            int adjustedColor = ColorUtils.adjustBrightness(context, originalColor, brightnessFactor);
            adjustedLegends.add(new LegendItemModel(legends.get(i), adjustedColor));
        }
        // With no items the legend list is hidden rather than shown empty, and the adapter is not
        // updated.
        if (adjustedLegends.isEmpty()) {
            ViewExtensionsKt.hide(binding.legendRecycler);
        } else {
            ViewExtensionsKt.show(binding.legendRecycler);
            ti.b_2 adapter = legendAdapter;
            adapter.f(adjustedLegends);
        }
    }

    @Override
    public final void onSetupFooter() {
        // Price summaries do not depend on mode, so onItemSelected does not rerun this.
        setSummaryItems(reportData.priceSummaries);
    }

    @Override
    public final void onItemSelected(int index) {
        // index 0 is counts and 1 is values, as sent by ReportToggleListener for the count and
        // price buttons.
        mode = index;
        onSetupHeader();
        onSetupSummary();
    }
}
