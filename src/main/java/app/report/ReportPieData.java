/*
 * Builds the data for one pie chart from the current Realm database, all inside the constructor,
 * choosing the work by ReportPieDataType and, for Style, by ContentType. Each branch counts
 * records per group (subcategory, price range, style tag, brand, event type or album), adds a
 * catch-all slice for records outside every group, turns each count or price sum into a percentage
 * of the branch's total, and stores legend-labelled ReportPieDataItem lists sorted by comparator.
 * Every field first gets an empty string or empty list, so a branch that returns early, or a type
 * no branch handles, leaves those defaults in place. Category, item Style and Brand also set
 * showCounts and build price-share slices plus a formatted currency total, while Price fills
 * priceSummaries instead.
 */
package app.report;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.callbacks.StatsValueModel;

import app.model.MainCurrencyPriceStatistics;
import app.model.StatsPriceRangeTarget;
import app.model.StatsProperties;

import app.model2.Album2;
import app.model2.Event;
import app.model2.Group;
import app.model2.Outfit;
import app.model2.Item2;
import app.model2.Outfit2;
import app.model2.PinyinName;
import app.model2.Subcategory;
import app.model2.Tag;

import app.stats.PriceStats;
import viewutil.ViewFinder;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import org.jetbrains.annotations.NotNull;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.enums.EventType;
import tech.weldator.simplecloset.enums.ItemStatus;
import tech.weldator.simplecloset.enums.TagGroupType;
import tech.weldator.simplecloset.feature.StatsPropertyType;
import tech.weldator.simplecloset.models.report.ReportPieDataType;
import tech.weldator.simplecloset.extensions.FormatExtensionsKt;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.GlobalKt;

/**
 * Results are exposed only through public mutable fields that the constructor sets once; the class
 * has no method that recomputes them when the database changes.
 */
public final class ReportPieData {
    public final ContentType contentType;
    /**
     * Sum of all prices formatted with the currency symbol, or the currency_rate_unavailable text
     * when that sum is null; it stays empty for every branch except Category, item Style and
     * Brand.
     */
    public String currencyTotal;

    /**
     * Does all of its work on construction and keeps no reference to the database afterwards, so
     * building a new instance is the only way to see newer data.
     */
    public ReportPieData(@NotNull ReportPieDataType type, @NotNull ContentType contentType) {
        this.contentType = contentType;
        this.title = "";
        // The shared Kotlin empty list, which cannot be modified; it is reused later as the
        // fallback when a style group's backlinks are null.
        List emptyList = EmptyList.INSTANCE;
        this.countSlices = emptyList;
        this.total = "";
        this.valueSlices = emptyList;
        this.currencyTotal = "";
        this.priceSummaries = emptyList;

        // These locals are declared before the switch because all cases share one scope; symbol2
        // in particular is assigned by both the Category and the Brand branches.
        Float price;
        String symbol;
        String symbol2;
        Float price2;
        // Each case ends with its own return, and the nested Style switch returns in every path,
        // so no branch falls through into the next one.
        switch (type) {
            case Category:
                this.title = GlobalKt.getFormattedString(R.string.item_category);
                this.showCounts = true;
                DBHelper db = DBHelper.INSTANCE;
                // The active items here are the denominator for every category percentage: total3
                // for counts and price3 for price shares.
                RealmResults all = DBHelper.instance.queryActiveItemsIn(false, DBHelper.instance.getCurrentRealm());
                int total3 = all.size();
                // sumPrices can yield null; a null total disables every price slice below and
                // turns currencyTotal into the unavailable text.
                Float price3 = PriceStats.sumPrices(all);
                RealmResults<Subcategory> subcategories = db.getCurrentRealm().where(Subcategory.class).findAll();
                ArrayList countItems = new ArrayList();
                ArrayList slices = new ArrayList();
                for (Subcategory subcategory : subcategories) {
                    RealmResults categoryItems = subcategory.queryItemsByCategory(false);
                    int itemCount = categoryItems.size();
                    Float totalPrice = PriceStats.sumPrices(categoryItems);
                    // Subcategories with no items get no count slice. For example, 3 items out of
                    // total3 = 12 gives a value of 3 * 100 / 12 = 25.0, and the legend shows the
                    // title, the count 3 and the formatted percent.
                    if (itemCount > 0) {
                        float itemCountPercent = (((float) itemCount) * 100.0f) / ((float) total3);
                        String percent = FormatExtensionsKt.formatPercent(itemCountPercent);
                        String dataItem = GlobalKt.getFormattedString(R.string.report_pie_legend_i, subcategory.getTitle(), Integer.valueOf(itemCount), percent);
                        countItems.add(new ReportPieDataItem(itemCountPercent, subcategory.getTitle(), dataItem));
                    }
                    // A price slice needs both sums present and above zero, which also keeps
                    // price3 from ever being a zero divisor. For example, 50 out of a total price
                    // of 200 gives 50 * 100 / 200 = 25.0.
                    if (totalPrice != null && price3 != null && totalPrice.floatValue() > 0.0f && price3.floatValue() > 0.0f) {
                        float totalPricePercent = (totalPrice.floatValue() * 100.0f) / price3.floatValue();
                        String percent2 = FormatExtensionsKt.formatPercent(totalPricePercent);
                        // The legend shows the absolute amount with the currency symbol as well as
                        // its share.
                        String formatValueWithSymbol = FormatExtensionsKt.formatValueWithSymbol(totalPrice.floatValue(), DBHelper.INSTANCE.getCurrencySymbol());
                        ReportPieDataItem reportPieDataItem = new ReportPieDataItem(totalPricePercent, subcategory.getTitle(), GlobalKt.getFormattedString(R.string.report_pie_legend_s, subcategory.getTitle(), formatValueWithSymbol, percent2));
                        slices.add(reportPieDataItem);
                    }
                }
                // The catch-all slice uses queryActiveItems, a different query from the
                // queryActiveItemsIn call that produced the total, and it is still measured
                // against total3 and price3.
                RealmResults noCategoryItems = DBHelper.instance.queryActiveItems(false, DBHelper.instance.getCurrentRealm());
                int noCategoryItemCount = noCategoryItems.size();
                Float noCategoryPrice = PriceStats.sumPrices(noCategoryItems);
                String noCategoryTitle = GlobalKt.getFormattedString(R.string.no_category_title);
                // The catch-all slices follow the same rules as the per-subcategory ones: a count
                // slice only for a positive count, and a price slice only for positive sums.
                if (noCategoryItemCount > 0) {
                    float noCategoryCountPercent = (((float) noCategoryItemCount) * 100.0f) / ((float) total3);
                    String percent3 = FormatExtensionsKt.formatPercent(noCategoryCountPercent);
                    String formattedString = GlobalKt.getFormattedString(R.string.report_pie_legend_i, noCategoryTitle, Integer.valueOf(noCategoryItemCount), percent3);
                    countItems.add(new ReportPieDataItem(noCategoryCountPercent, noCategoryTitle, formattedString));
                }
                if (noCategoryPrice != null && price3 != null && noCategoryPrice.floatValue() > 0.0f && price3.floatValue() > 0.0f) {
                    float noCategoryPricePercent = (noCategoryPrice.floatValue() * 100.0f) / price3.floatValue();
                    String percent4 = FormatExtensionsKt.formatPercent(noCategoryPricePercent);
                    String formattedString2 = GlobalKt.getFormattedString(R.string.report_pie_legend_s, noCategoryTitle, FormatExtensionsKt.formatValueWithSymbol(noCategoryPrice.floatValue(), db.getCurrencySymbol()), percent4);
                    ReportPieDataItem reportPieDataItem4 = new ReportPieDataItem(noCategoryPricePercent, noCategoryTitle, formattedString2);
                    slices.add(reportPieDataItem4);
                }
                // Count slices and price slices are sorted independently, so the same subcategory
                // can sit at a different position in each list.
                this.countSlices = CollectionsKt.sortedWith(countItems, new CategorySliceComparator());
                this.valueSlices = CollectionsKt.sortedWith(slices, new CategoryValueComparator());
                // The total is kept as a decimal string of the item count, for example "12".
                this.total = String.valueOf(total3);
                if (price3 == null) {
                    symbol2 = null;
                } else {
                    symbol2 = FormatExtensionsKt.formatValueWithSymbol(price3.floatValue(), db.getCurrencySymbol());
                }
                // currencyTotal is never left empty on this path: it holds either the formatted
                // sum or the localized unavailable message.
                this.currencyTotal = symbol2 == null ? GlobalKt.getFormattedString(R.string.currency_rate_unavailable) : symbol2;
                return;
            // Builds count slices only, with one slice per price bucket, and leaves showCounts
            // false and valueSlices empty.
            case Price:
                this.title = GlobalKt.getFormattedString(R.string.item_price);
                DBHelper db2 = DBHelper.INSTANCE;
                // All active items set the denominator total4 and are later fed to the price
                // statistics.
                RealmResults all2 = DBHelper.instance.queryActiveItemsIn(false, DBHelper.instance.getCurrentRealm());
                int total4 = all2.size();
                ArrayList items = new ArrayList();
                // StatsProperties builds the price buckets for items; its items list can hold
                // other kinds of objects, so only StatsValueModel entries are kept.
                StatsProperties statsItems = new StatsProperties(StatsPropertyType.Price, ContentType.Item, null);
                for (Object element : statsItems.items) {
                    if (element instanceof StatsValueModel) {
                        items.add(element);
                    }
                }
                // Only the no-price bucket and the price ranges become slices
                ArrayList<StatsValueModel> pickedItems = new ArrayList<>();
                Iterator it = items.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Object candidate = it.next();
                    StatsValueModel candidateModel = (StatsValueModel) candidate;
                    boolean picked = false;
                    // Objects.equals against the literal -1 boxes it to Integer, so this test only
                    // matches a target that is an Integer equal to -1; a Long or other numeric -1
                    // would not match. Any target of type StatsPriceRangeTarget is also picked,
                    // and every other model is skipped.
                    if (Objects.equals(candidateModel.target, -1) || (candidateModel.target instanceof StatsPriceRangeTarget)) {
                        picked = true;
                    }
                    if (picked) {
                        pickedItems.add(candidateModel);
                    }
                }
                ArrayList countItems2 = new ArrayList();
                for (StatsValueModel model : pickedItems) {
                    // Each bucket's query is cast to RealmQuery and counted; the long result is
                    // narrowed to int.
                    int count1 = (int) ((RealmQuery) model.query).count();
                    // Empty buckets produce no slice.
                    if (count1 != 0) {
                        String sliceTitle;
                        // The -1 bucket is relabelled with the localized no_price_title text,
                        // while range buckets keep their own model title.
                        if (Objects.equals(model.target, -1)) {
                            sliceTitle = GlobalKt.getFormattedString(R.string.no_price_title);
                        } else {
                            sliceTitle = model.title;
                        }
                        // For example, 4 of 16 items in a range gives 4 * 100 / 16 = 25.0.
                        float countPercent = (((float) count1) * 100.0f) / ((float) total4);
                        String percent5 = FormatExtensionsKt.formatPercent(countPercent);
                        String formattedString3 = GlobalKt.getFormattedString(R.string.report_pie_legend_i, sliceTitle, Integer.valueOf(count1), percent5);
                        countItems2.add(new ReportPieDataItem(countPercent, sliceTitle, formattedString3));
                    }
                }
                this.countSlices = CollectionsKt.sortedWith(countItems2, new PieDataItemDescComparator6());
                this.total = String.valueOf(total4);
                // With no active items, the method returns right after setting the counts, so
                // priceSummaries stays the empty list.
                if (all2.isEmpty()) {
                    return;
                }
                MainCurrencyPriceStatistics priceStats = PriceStats.computeStatistics(all2);
                // When the statistics cannot be computed, the summary becomes a single line with
                // the currency_rate_unavailable text.
                if (priceStats == null) {
                    this.priceSummaries = ViewFinder.listOf(GlobalKt.getFormattedString(R.string.currency_rate_unavailable));
                    return;
                }
                ArrayList summaries = new ArrayList();
                // The average line needs items, a positive total and a non-null average; the
                // average is assigned to price2 inside the condition itself.
                if (total4 > 0 && priceStats.total > 0.0f && (price2 = priceStats.average) != null) {
                    String averageStr = FormatExtensionsKt.formatValueWithSymbol(price2.floatValue(), DBHelper.INSTANCE.getCurrencySymbol());
                    summaries.add(GlobalKt.getFormattedString(R.string.avg_item_price, averageStr));
                }
                Float maximum = priceStats.maximum;
                // The most-expensive line appears only when the maximum is above zero.
                if (maximum != null && maximum.floatValue() > 0.0f) {
                    String maxStr = FormatExtensionsKt.formatValueWithSymbol(priceStats.maximum.floatValue(), DBHelper.INSTANCE.getCurrencySymbol());
                    summaries.add(GlobalKt.getFormattedString(R.string.most_expensive_item, maxStr));
                }
                Float minimum = priceStats.minimum;
                // Unlike the maximum, the cheapest line appears whenever a minimum exists, even
                // when it is zero.
                if (minimum != null) {
                    String minStr = FormatExtensionsKt.formatValueWithSymbol(minimum.floatValue(), DBHelper.INSTANCE.getCurrencySymbol());
                    summaries.add(GlobalKt.getFormattedString(R.string.cheapest_item, minStr));
                }
                // Summaries keep the order average, most expensive, cheapest, skipping any line
                // whose condition failed.
                this.priceSummaries = summaries;
                return;
            case Style:
                // For each content type, the group is the one whose type matches that content type
                // and whose name equals the localized style string.
                switch (contentType) {
                    case Item:
                        this.title = GlobalKt.getFormattedString(R.string.style);
                        this.showCounts = true;
                        DBHelper db3 = DBHelper.INSTANCE;
                        // Only the Item case measures against active items and builds price shares
                        // as well as counts.
                        RealmResults all3 = DBHelper.instance.queryActiveItemsIn(false, DBHelper.instance.getCurrentRealm());
                        int total5 = all3.size();
                        Float price4 = PriceStats.sumPrices(all3);
                        ArrayList countItems3 = new ArrayList();
                        ArrayList slices2 = new ArrayList();
                        RealmQuery query3 = db3.getCurrentRealm().where(Group.class);
                        // The name filter compares against the current localized R.string.style
                        // text, so it matches only a group stored under that exact text.
                        query3.equalTo("type", TagGroupType.Item.getValue());
                        query3.equalTo("name", GlobalKt.getFormattedString(R.string.style));
                        Group group = (Group) query3.findFirst();
                        // Without a matching group the constructor returns with title and
                        // showCounts already set, but with empty slices and an empty total and
                        // currencyTotal.
                        if (group == null) {
                            return;
                        }
                        // The group's backlinks are its tags; a null list is treated as having no
                        // tags.
                        List<Tag> list = group.getBacklinks();
                        if (list == null) {
                            list = emptyList;
                        }
                        // Running sums of what the tags cover; whatever remains of the totals goes
                        // to the no-style slice.
                        float priceSum = 0.0f;
                        int countSum = 0;
                        for (Tag tag : list) {
                            RealmResults tagItems = tag.queryItems();
                            int itemCount2 = tagItems.size();
                            Float totalPrice2 = PriceStats.sumPrices(tagItems);
                            if (itemCount2 > 0) {
                                float itemCountPercent2 = (((float) itemCount2) * 100.0f) / ((float) total5);
                                String percent6 = FormatExtensionsKt.formatPercent(itemCountPercent2);
                                String dataItemTitle = GlobalKt.getFormattedString(R.string.report_pie_legend_i, tag.readName(), Integer.valueOf(itemCount2), percent6);
                                countItems3.add(new ReportPieDataItem(itemCountPercent2, tag.readName(), dataItemTitle));
                                // An item that carries several style tags is added once for each
                                // tag, so countSum can exceed total5; the no-style count slice is
                                // only added while the remainder stays above zero.
                                countSum += itemCount2;
                            }
                            if (totalPrice2 != null && price4 != null && totalPrice2.floatValue() > 0.0f && price4.floatValue() > 0.0f) {
                                float tagPricePercent = (totalPrice2.floatValue() * 100.0f) / price4.floatValue();
                                String percent7 = FormatExtensionsKt.formatPercent(tagPricePercent);
                                String formatValueWithSymbol2 = FormatExtensionsKt.formatValueWithSymbol(totalPrice2.floatValue(), DBHelper.INSTANCE.getCurrencySymbol());
                                String dataItemTitle2 = GlobalKt.getFormattedString(R.string.report_pie_legend_s, tag.readName(), formatValueWithSymbol2, percent7);
                                ReportPieDataItem reportPieDataItem2 = new ReportPieDataItem(tagPricePercent, tag.readName(), dataItemTitle2);
                                slices2.add(reportPieDataItem2);
                                // Only tag price sums that passed the positive test above are
                                // added to priceSum.
                                priceSum = totalPrice2.floatValue() + priceSum;
                            }
                        }
                        // Whatever the style tags do not cover goes to the "no style" slice
                        int noStyleCount = total5 - countSum;
                        if (price4 == null) {
                            price = null;
                        } else {
                            // The price remainder is the overall sum minus the covered tag sums;
                            // it stays null when the overall sum is null.
                            price = Float.valueOf(price4.floatValue() - priceSum);
                        }
                        String noStyleTitle = GlobalKt.getFormattedString(R.string.no_style_title);
                        if (noStyleCount > 0) {
                            float noStylePercent = (((float) noStyleCount) * 100.0f) / ((float) total5);
                            String percent8 = FormatExtensionsKt.formatPercent(noStylePercent);
                            String formattedString4 = GlobalKt.getFormattedString(R.string.report_pie_legend_i, noStyleTitle, Integer.valueOf(noStyleCount), percent8);
                            countItems3.add(new ReportPieDataItem(noStylePercent, noStyleTitle, formattedString4));
                        }
                        // The no-style price slice appears only for a positive remainder and a
                        // positive overall sum.
                        if (price != null && price4 != null && price.floatValue() > 0.0f && price4.floatValue() > 0.0f) {
                            float noStylePricePercent = (price.floatValue() * 100.0f) / price4.floatValue();
                            String percent9 = FormatExtensionsKt.formatPercent(noStylePricePercent);
                            String formatValueWithSymbol3 = FormatExtensionsKt.formatValueWithSymbol(price.floatValue(), DBHelper.INSTANCE.getCurrencySymbol());
                            String formattedString5 = GlobalKt.getFormattedString(R.string.report_pie_legend_s, noStyleTitle, formatValueWithSymbol3, percent9);
                            ReportPieDataItem reportPieDataItem3 = new ReportPieDataItem(noStylePricePercent, noStyleTitle, formattedString5);
                            slices2.add(reportPieDataItem3);
                        }
                        // Each list is sorted with its own comparator instance.
                        this.countSlices = CollectionsKt.sortedWith(countItems3, new PieDataItemDescComparator2());
                        this.valueSlices = CollectionsKt.sortedWith(slices2, new PieDataItemDescComparator3());
                        this.total = String.valueOf(total5);
                        if (price4 == null) {
                            symbol = null;
                        } else {
                            symbol = FormatExtensionsKt.formatValueWithSymbol(price4.floatValue(), DBHelper.INSTANCE.getCurrencySymbol());
                        }
                        this.currencyTotal = symbol == null ? GlobalKt.getFormattedString(R.string.currency_rate_unavailable) : symbol;
                        return;
                    case Outfit:
                        this.title = GlobalKt.getFormattedString(R.string.style);
                        DBHelper db4 = DBHelper.INSTANCE;
                        // The denominator is the count of all Outfit2 records, with no status
                        // filter.
                        long total6 = db4.getCurrentRealm().where(Outfit2.class).count();
                        ArrayList countItems4 = new ArrayList();
                        RealmQuery query4 = db4.getCurrentRealm().where(Group.class);
                        query4.equalTo("type", TagGroupType.Outfit.getValue());
                        query4.equalTo("name", GlobalKt.getFormattedString(R.string.style));
                        Group group2 = (Group) query4.findFirst();
                        // A missing outfit style group returns early with only the title set.
                        if (group2 == null) {
                            return;
                        }
                        List<Tag> list2 = group2.getBacklinks();
                        if (list2 == null) {
                            list2 = emptyList;
                        }
                        int countSum2 = 0;
                        for (Tag tag2 : list2) {
                            // Only counts are built here; there are no price slices and showCounts
                            // stays false.
                            int itemCount3 = tag2.queryItems().size();
                            if (itemCount3 > 0) {
                                float itemCountPercent3 = (((float) itemCount3) * 100.0f) / ((float) total6);
                                String percent10 = FormatExtensionsKt.formatPercent(itemCountPercent3);
                                String dataItemTitle3 = GlobalKt.getFormattedString(R.string.report_pie_legend_i, tag2.readName(), Integer.valueOf(itemCount3), percent10);
                                countItems4.add(new ReportPieDataItem(itemCountPercent3, tag2.readName(), dataItemTitle3));
                                countSum2 += itemCount3;
                            }
                        }
                        // The remainder is computed in long because total6 is a long count; a
                        // negative remainder adds no slice.
                        long noStyleCount2 = total6 - ((long) countSum2);
                        String noStyleTitle2 = GlobalKt.getFormattedString(R.string.no_style_title);
                        if (noStyleCount2 > 0) {
                            float noStylePercent2 = (((float) noStyleCount2) * 100.0f) / ((float) total6);
                            String percent11 = FormatExtensionsKt.formatPercent(noStylePercent2);
                            // The count is passed as a Long here, where the item branches pass an
                            // Integer.
                            String dataItemTitle4 = GlobalKt.getFormattedString(R.string.report_pie_legend_i, noStyleTitle2, Long.valueOf(noStyleCount2), percent11);
                            countItems4.add(new ReportPieDataItem(noStylePercent2, noStyleTitle2, dataItemTitle4));
                        }
                        this.countSlices = CollectionsKt.sortedWith(countItems4, new PieDataItemDescComparator4());
                        this.total = String.valueOf(total6);
                        return;
                    case Idea:
                        this.title = GlobalKt.getFormattedString(R.string.style);
                        DBHelper db5 = DBHelper.INSTANCE;
                        // The denominator here is the count of all Outfit records.
                        long total7 = db5.getCurrentRealm().where(Outfit.class).count();
                        ArrayList countItems5 = new ArrayList();
                        RealmQuery query5 = db5.getCurrentRealm().where(Group.class);
                        query5.equalTo("type", TagGroupType.Idea.getValue());
                        query5.equalTo("name", GlobalKt.getFormattedString(R.string.style));
                        Group group3 = (Group) query5.findFirst();
                        // A missing idea style group returns early with only the title set.
                        if (group3 == null) {
                            return;
                        }
                        List<Tag> list3 = group3.getBacklinks();
                        if (list3 == null) {
                            list3 = emptyList;
                        }
                        int countSum3 = 0;
                        for (Tag tag3 : list3) {
                            int itemCount4 = tag3.queryItems().size();
                            if (itemCount4 > 0) {
                                float itemCountPercent4 = (((float) itemCount4) * 100.0f) / ((float) total7);
                                String percent12 = FormatExtensionsKt.formatPercent(itemCountPercent4);
                                String dataItemTitle5 = GlobalKt.getFormattedString(R.string.report_pie_legend_i, tag3.readName(), Integer.valueOf(itemCount4), percent12);
                                countItems5.add(new ReportPieDataItem(itemCountPercent4, tag3.readName(), dataItemTitle5));
                                countSum3 += itemCount4;
                            }
                        }
                        // Works like the outfit branch: the total minus every tag's count, and a
                        // slice only if the result is positive.
                        long noStyleCount3 = total7 - ((long) countSum3);
                        String noStyleTitle3 = GlobalKt.getFormattedString(R.string.no_style_title);
                        if (noStyleCount3 > 0) {
                            float noStylePercent3 = (((float) noStyleCount3) * 100.0f) / ((float) total7);
                            String percent13 = FormatExtensionsKt.formatPercent(noStylePercent3);
                            String dataItemTitle6 = GlobalKt.getFormattedString(R.string.report_pie_legend_i, noStyleTitle3, Long.valueOf(noStyleCount3), percent13);
                            ReportPieDataItem reportPieDataItem5 = new ReportPieDataItem(noStylePercent3, noStyleTitle3, dataItemTitle6);
                            countItems5.add(reportPieDataItem5);
                        }
                        this.countSlices = CollectionsKt.sortedWith(countItems5, new PieDataItemDescComparator5());
                        this.total = String.valueOf(total7);
                        return;
                    // Any other content type leaves every field at its default, including an empty
                    // title.
                    default:
                        return;
                }
            case Brand:
                this.title = GlobalKt.getFormattedString(R.string.item_brand);
                // Brands get both count and price slices, just as categories do.
                this.showCounts = true;
                DBHelper db6 = DBHelper.INSTANCE;
                // The denominator comes from the active-items query, while the per-brand counts
                // below filter on ItemStatus.Normal instead.
                RealmResults all4 = DBHelper.instance.queryActiveItemsIn(false, DBHelper.instance.getCurrentRealm());
                int total8 = all4.size();
                Float price5 = PriceStats.sumPrices(all4);
                ArrayList countItems6 = new ArrayList();
                ArrayList slices3 = new ArrayList();
                // Each PinyinName record is treated as a brand and matched to items through the
                // brand.id field.
                RealmResults<PinyinName> brands = db6.getCurrentRealm().where(PinyinName.class).findAll();
                for (PinyinName quickBarBrand : brands) {
                    RealmQuery query6 = quickBarBrand.getRealm().where(Item2.class);
                    query6.equalTo("brand.id", quickBarBrand.getIdValue());
                    query6.equalTo("status", ItemStatus.Normal.getValue());
                    // Sorting by position changes neither the size nor the price sum, so it has no
                    // effect on the slices.
                    RealmResults brandItems = query6.findAll().sort("position", Sort.DESCENDING);
                    int itemCount5 = brandItems.size();
                    Float totalPrice3 = PriceStats.sumPrices(brandItems);
                    if (itemCount5 > 0) {
                        float itemCountPercent5 = (((float) itemCount5) * 100.0f) / ((float) total8);
                        String percent14 = FormatExtensionsKt.formatPercent(itemCountPercent5);
                        String formattedString6 = GlobalKt.getFormattedString(R.string.report_pie_legend_i, quickBarBrand.getNameValue(), Integer.valueOf(itemCount5), percent14);
                        countItems6.add(new ReportPieDataItem(itemCountPercent5, quickBarBrand.getNameValue(), formattedString6));
                    }
                    if (totalPrice3 != null && price5 != null && totalPrice3.floatValue() > 0.0f && price5.floatValue() > 0.0f) {
                        float totalPricePercent2 = (totalPrice3.floatValue() * 100.0f) / price5.floatValue();
                        String percent15 = FormatExtensionsKt.formatPercent(totalPricePercent2);
                        String formatted = FormatExtensionsKt.formatValueWithSymbol(totalPrice3.floatValue(), DBHelper.INSTANCE.getCurrencySymbol());
                        ReportPieDataItem reportPieDataItem6 = new ReportPieDataItem(totalPricePercent2, quickBarBrand.getNameValue(), GlobalKt.getFormattedString(R.string.report_pie_legend_s, quickBarBrand.getNameValue(), formatted, percent15));
                        slices3.add(reportPieDataItem6);
                    }
                }
                // The no-brand slice is made of Normal-status items whose brand link is null.
                RealmQuery query7 = db6.getCurrentRealm().where(Item2.class);
                query7.equalTo("status", ItemStatus.Normal.getValue());
                query7.isNull("brand");
                RealmResults noBrandItems = query7.findAll().sort("position", Sort.DESCENDING);
                int noBrandItemCount = noBrandItems.size();
                Float noBrandPrice = PriceStats.sumPrices(noBrandItems);
                String noBrandTitle = GlobalKt.getFormattedString(R.string.no_brand_title);
                // The no-brand slices follow the same rules as the per-brand ones: a count slice
                // only for a positive count, and a price slice only for positive sums.
                if (noBrandItemCount > 0) {
                    float noBrandCountPercent = (((float) noBrandItemCount) * 100.0f) / ((float) total8);
                    String percent16 = FormatExtensionsKt.formatPercent(noBrandCountPercent);
                    String formattedString7 = GlobalKt.getFormattedString(R.string.report_pie_legend_i, noBrandTitle, Integer.valueOf(noBrandItemCount), percent16);
                    countItems6.add(new ReportPieDataItem(noBrandCountPercent, noBrandTitle, formattedString7));
                }
                if (noBrandPrice != null && price5 != null && noBrandPrice.floatValue() > 0.0f && price5.floatValue() > 0.0f) {
                    float noBrandPricePercent = (noBrandPrice.floatValue() * 100.0f) / price5.floatValue();
                    String percent17 = FormatExtensionsKt.formatPercent(noBrandPricePercent);
                    String formattedString8 = GlobalKt.getFormattedString(R.string.report_pie_legend_s, noBrandTitle, FormatExtensionsKt.formatValueWithSymbol(noBrandPrice.floatValue(), db6.getCurrencySymbol()), percent17);
                    ReportPieDataItem reportPieDataItem7 = new ReportPieDataItem(noBrandPricePercent, noBrandTitle, formattedString8);
                    slices3.add(reportPieDataItem7);
                }
                // Count slices and price slices are sorted independently with their own brand
                // comparators.
                this.countSlices = CollectionsKt.sortedWith(countItems6, new BrandSliceComparator());
                this.valueSlices = CollectionsKt.sortedWith(slices3, new BrandValueComparator());
                this.total = String.valueOf(total8);
                if (price5 == null) {
                    symbol2 = null;
                } else {
                    symbol2 = FormatExtensionsKt.formatValueWithSymbol(price5.floatValue(), db6.getCurrencySymbol());
                }
                // Like Category, this sets either the formatted sum or the localized unavailable
                // message.
                this.currencyTotal = symbol2 == null ? GlobalKt.getFormattedString(R.string.currency_rate_unavailable) : symbol2;
                return;
            case EventType:
                this.title = GlobalKt.getFormattedString(R.string.event_type);
                DBHelper db7 = DBHelper.INSTANCE;
                // The denominator is every Event of any type, including the item events skipped
                // below and any types that get no slice, so the slices need not add up to 100.
                long total9 = db7.getCurrentRealm().where(Event.class).count();
                ArrayList countItems7 = new ArrayList();
                RealmQuery query8 = DBHelper.INSTANCE.getCurrentRealm().where(Event.class);
                query8.equalTo("type", EventType.Item.getValue());
                // Each item event needs its own lookup of the target item by id, so this costs one
                // query per item event.
                Iterator<Event> events = query8.findAll().iterator();
                // Item events count unless their item has been abandoned
                int itemEventCount = 0;
                while (events.hasNext()) {
                    RealmQuery query9 = DBHelper.INSTANCE.getCurrentRealm().where(Item2.class);
                    query9.equalTo("id", events.next().targetId);
                    Item2 item = (Item2) query9.findFirst();
                    // An event is dropped only when its item exists and has Abandon status; an
                    // event whose item cannot be found is still counted.
                    boolean abandoned = true;
                    if (item == null || item.getStatus() != ItemStatus.Abandon.getValue()) {
                        abandoned = false;
                    }
                    if (!abandoned) {
                        itemEventCount++;
                    }
                }
                if (itemEventCount > 0) {
                    String name = GlobalKt.getFormattedString(R.string.content_item);
                    // For example, 6 counted item events out of 20 events gives 6 * 100 / 20 =
                    // 30.0.
                    float itemEventPercent = (((float) itemEventCount) * 100.0f) / ((float) total9);
                    String percent18 = FormatExtensionsKt.formatPercent(itemEventPercent);
                    String formattedString9 = GlobalKt.getFormattedString(R.string.report_pie_legend_i, name, Integer.valueOf(itemEventCount), percent18);
                    ReportPieDataItem reportPieDataItem8 = new ReportPieDataItem(itemEventPercent, name, formattedString9);
                    countItems7.add(reportPieDataItem8);
                }
                RealmQuery query10 = db7.getCurrentRealm().where(Event.class);
                query10.equalTo("type", EventType.Outfit.getValue());
                // Outfit events are counted straight from the query, with no check on the state of
                // their targets.
                long outfitCount = query10.count();
                if (outfitCount > 0) {
                    String outfitName = GlobalKt.getFormattedString(R.string.content_outfit);
                    float outfitPercent = (((float) outfitCount) * 100.0f) / ((float) total9);
                    String percent19 = FormatExtensionsKt.formatPercent(outfitPercent);
                    String formattedString10 = GlobalKt.getFormattedString(R.string.report_pie_legend_i, outfitName, Long.valueOf(outfitCount), percent19);
                    ReportPieDataItem reportPieDataItem9 = new ReportPieDataItem(outfitPercent, outfitName, formattedString10);
                    countItems7.add(reportPieDataItem9);
                }
                RealmQuery query11 = db7.getCurrentRealm().where(Event.class);
                query11.equalTo("type", EventType.Diary.getValue());
                // Diary events are also counted directly, and each of the three event slices is
                // added only when its count is positive.
                long diaryCount = query11.count();
                if (diaryCount > 0) {
                    String diaryName = GlobalKt.getFormattedString(R.string.content_diary);
                    float diaryPercent = (((float) diaryCount) * 100.0f) / ((float) total9);
                    String percent20 = FormatExtensionsKt.formatPercent(diaryPercent);
                    String formattedString11 = GlobalKt.getFormattedString(R.string.report_pie_legend_i, diaryName, Long.valueOf(diaryCount), percent20);
                    ReportPieDataItem reportPieDataItem10 = new ReportPieDataItem(diaryPercent, diaryName, formattedString11);
                    countItems7.add(reportPieDataItem10);
                }
                // The event slices are sorted by PieDataItemDescComparator1.
                this.countSlices = CollectionsKt.sortedWith(countItems7, new PieDataItemDescComparator1());
                this.total = String.valueOf(total9);
                return;
            case Album:
                this.title = GlobalKt.getFormattedString(R.string.idea_album);
                DBHelper db8 = DBHelper.INSTANCE;
                // The denominator is the count of all Outfit records, the same one the idea style
                // branch uses.
                long total10 = db8.getCurrentRealm().where(Outfit.class).count();
                ArrayList countItems8 = new ArrayList();
                RealmResults<Album2> albums = db8.getCurrentRealm().where(Album2.class).findAll();
                for (Album2 album : albums) {
                    // An album's backlinks are the ideas linked to it; a null result counts as
                    // zero and adds no slice.
                    RealmResults albumIdeas = album.getBacklinks();
                    int itemCount6 = albumIdeas == null ? 0 : albumIdeas.size();
                    if (itemCount6 > 0) {
                        float itemCountPercent6 = (((float) itemCount6) * 100.0f) / ((float) total10);
                        String percent21 = FormatExtensionsKt.formatPercent(itemCountPercent6);
                        String dataItemTitle7 = GlobalKt.getFormattedString(R.string.report_pie_legend_i, album.getNameValue(), Integer.valueOf(itemCount6), percent21);
                        ReportPieDataItem reportPieDataItem11 = new ReportPieDataItem(itemCountPercent6, album.getNameValue(), dataItemTitle7);
                        countItems8.add(reportPieDataItem11);
                    }
                }
                DBHelper db9 = DBHelper.INSTANCE;
                // Ideas without an album come from DBHelper's own query rather than from the total
                // minus the album counts, so an idea linked to several albums does not shrink this
                // slice.
                int noAlbumIdeaCount = DBHelper.instance.queryIdeasWithoutAlbum().size();
                String noAlbumTitle = GlobalKt.getFormattedString(R.string.no_album_title);
                if (noAlbumIdeaCount > 0) {
                    float noAlbumPercent = (((float) noAlbumIdeaCount) * 100.0f) / ((float) total10);
                    String noAlbumPercentText = FormatExtensionsKt.formatPercent(noAlbumPercent);
                    String dataItemTitle8 = GlobalKt.getFormattedString(R.string.report_pie_legend_i, noAlbumTitle, Integer.valueOf(noAlbumIdeaCount), noAlbumPercentText);
                    ReportPieDataItem reportPieDataItem12 = new ReportPieDataItem(noAlbumPercent, noAlbumTitle, dataItemTitle8);
                    countItems8.add(reportPieDataItem12);
                }
                // The album slices are sorted with AlbumSliceComparator.
                this.countSlices = CollectionsKt.sortedWith(countItems8, new AlbumSliceComparator());
                this.total = String.valueOf(total10);
                return;
            // Any type not handled above leaves every field at its empty default.
            default:
                return;
        }
    }

    /**
     * Localized chart heading, or "" when no branch sets it.
     */
    @NotNull
    public String title;

    /**
     * Slices whose value is the percentage of the branch's record count, sorted with the branch's
     * comparator; the list is empty when the branch adds none or returns early.
     */
    @NotNull
    public List<ReportPieDataItem> countSlices;

    /**
     * The branch's record count as a decimal string, or "" when the branch returns before setting
     * it.
     */
    @NotNull
    public String total;

    /**
     * Slices whose value is the percentage of the total price; only the Category, item Style and
     * Brand branches set them.
     */
    @NotNull
    public List<ReportPieDataItem> valueSlices;

    /**
     * True only after the Category, item Style or Brand branch starts; false otherwise.
     */
    public boolean showCounts;

    /**
     * Text lines for the average, most expensive and cheapest item prices, or the single
     * unavailable message; only the Price branch sets it.
     */
    @NotNull
    public List<String> priceSummaries;
}
