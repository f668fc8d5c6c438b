/*
 * Builds a year-at-a-glance report: for a chosen year it fills twelve month rows, each holding one
 * ReportBlockStatus per day, plus a title and localized summary lines. The type picks the data
 * source: Item2 purchase dates, a caller-supplied date list, all Events, or diary Events only.
 * Each source becomes a list of day keys, and each grid day is marked Full when its key is in that
 * list and Past when it is on or before today. The constructor runs one build, and setYear stores
 * a new year and rebuilds, so blocks and summaryLines hold the result of the latest build.
 */
package app.report;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import app.model2.Event;
import app.model2.Item2;
import collections.CollectionUtils;
import dates.DateUtils;
import app.util.StorageHelpers;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.enums.ContentType;
import tech.weldator.simplecloset.enums.EventType;
import tech.weldator.simplecloset.enums.ItemStatus;
import tech.weldator.simplecloset.models.report.ReportBlockStatus;
import tech.weldator.simplecloset.models.report.ReportYearBlockDataType;
import tech.weldator.simplecloset.utils.DBHelper;
import tech.weldator.simplecloset.utils.GlobalKt;

/** @noinspection ALL*/
public final class ReportYearBlockData {
    /**
     * 0 means no year is set yet; in that case the Purchase, CalendarEvent and CalendarDiary
     * builds set only the title and empty lists.
     */
    public int year;
    @NotNull public final ReportYearBlockDataType type;
    @NotNull public final ContentType contentType;
    /**
     * Only the Date build reads this list; when it is null that build returns at once and leaves
     * blocks and summaryLines as they were.
     */
    @Nullable public final List<Date> dates;
    @NotNull public String titleText;
    /**
     * After a build for a nonzero year, twelve rows in month order starting with January;
     * otherwise the empty list.
     */
    @NotNull public List<ReportYearBlockDataItem> blocks;
    /**
     * Two or three localized lines; the third, a current streak or days since the last date, is
     * added only when its data exists.
     */
    @NotNull public List<String> summaryLines;
    /**
     * Set by the constructor whenever a dates list is given, even an empty one.
     */
    public boolean hasDates;
    /**
     * Day number, from DateUtils.toDayNumber, of the earliest supplied date; stays 0 when dates is
     * null or empty.
     */
    public int earliestDay;
    /**
     * Today's day number, taken once at construction; stays 0 when no dates list is given.
     */
    public int todayIndex;

    /**
     * Month is zero-based, as the loops below pass 0 for January. Setting day 1 along with year
     * and month keeps today's day of month (say 31) from pushing a short month into the next one
     * before the actual maximum is read, so month 1 gives 28 or 29.
     */
    public final int daysInMonth(int year, int month) {
        Calendar calendar = DateUtils.calendarNow();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(5);
    }

    /**
     * Each case replaces blocks and summaryLines with new lists instead of editing them, which
     * matters because they may be the immutable shared empty list. The Date case leaves titleText
     * untouched.
     */
    public final void buildReport() {
        switch(this.type) {
            case Purchase: {
                this.titleText = GlobalKt.getFormattedString(R.string.report_purchase_item);
                // Year 0 is the unset state: no queries run and both lists are emptied.
                if (this.year == 0) {
                    this.blocks = EmptyList.INSTANCE;
                    this.summaryLines = EmptyList.INSTANCE;
                    break;
                }
                ArrayList<ReportYearBlockDataItem> result = new ArrayList<>();
                // The window is from 1 January of the year up to, but not including, the next 1
                // January; date is also the running cursor the day loop advances, so it must start
                // on the first day of the year.
                Date date = DateUtils.createDate(this.year, 0, 1, true);
                Date end = DateUtils.addMonths(date, 12);
                RealmQuery query = DBHelper.INSTANCE.getCurrentRealm().where(Item2.class);
                query.equalTo("status", ItemStatus.Normal.getValue());
                query.greaterThanOrEqualTo("purchaseDate", date);
                query.lessThan("purchaseDate", end);
                // distinct applies to the full stored purchaseDate value, so totalPurchaseDays
                // below is the number of distinct purchaseDate values, not of distinct day keys.
                query.distinct("purchaseDate");
                RealmResults results = query.findAll();
                ArrayList items = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(results, 10));
                Iterator iterator = results.iterator();
                while (iterator.hasNext()) {
                    Date itemPurchasedAt = ((Item2) iterator.next()).getPurchasedAt();
                    // A null purchase time adds a null entry instead of being skipped, so it is
                    // still counted in totalPurchaseDays.
                    items.add(itemPurchasedAt == null ? null : DateUtils.toDayKey(itemPurchasedAt));
                }
                int totalPurchaseDays = items.size();
                int maxStreak = 0;
                int streak = 0;
                // streak and maxStreak live outside the month loop, so a run of empty days carries
                // over month ends: four empty days closing one month and three opening the next
                // form one run of 7, not 4 and 3.
                for (int month = 0; month < 12; month++) {
                    ArrayList<ReportBlockStatus> futureTypes = new ArrayList<>();
                    // date is on the first of this month here because the inner loop moved it one
                    // day per day of the previous month, so the title is this month's short name.
                    String monthTitle = DateUtils.formatDate(date, "MMM", true);
                    int daysInMonth = this.daysInMonth(this.year, month);
                    int count = 0;
                    for (int day = 1; day <= daysInMonth; day++) {
                        // The key is rebuilt from year, month and day, while past below uses the
                        // running date; both refer to the same day.
                        boolean hasItems = items.contains(DateUtils.toDayKey(DateUtils.createDate(this.year, month, day, true)));
                        // True for today and earlier days, the same compareDays ordering the
                        // backward walk relies on; future days get Future statuses and never touch
                        // the streak counters.
                        boolean past = DateUtils.compareDays(date, DateUtils.now()) >= 0;
                        futureTypes.add(past ? (hasItems ? ReportBlockStatus.PastFull : ReportBlockStatus.PastEmpty) : (hasItems ? ReportBlockStatus.FutureFull : ReportBlockStatus.FutureEmpty));
                        // streaks here count days without a purchase
                        if (past) {
                            if (!hasItems) {
                                streak++;
                            } else {
                                // A purchase day closes the current run of empty days, keeping the
                                // longest seen.
                                maxStreak = Math.max(streak, maxStreak);
                                streak = 0;
                            }
                        }
                        // Moving date here keeps it on the next day, and after a month's last day
                        // on the first of the next month for its title.
                        date = DateUtils.addDays(date, 1);
                        if (hasItems) {
                            count++;
                        }
                    }

                    result.add(new ReportYearBlockDataItem(monthTitle, futureTypes, count));
                    // A run still open at the end of the grid, or one running up to today, is
                    // never closed by a purchase day, so it is folded into maxStreak after
                    // December.
                    if (month == 11) {
                        maxStreak = Math.max(streak, maxStreak);
                    }
                }

                this.blocks = result;
                ArrayList<String> lines = new ArrayList<>();
                // getQuantityText gets maxStreak twice, once to choose the plural form and once as
                // the format argument.
                lines.add(GlobalKt.getFormattedString(R.string.annual_purchase_days, new Object[]{totalPurchaseDays}));
                lines.add(GlobalKt.getQuantityText(R.plurals.annual_purchase_streak, maxStreak, new Object[]{maxStreak}));

                // The walk's lower bound is the earliest non-null purchaseDate among items kept by
                // the Normal status filter, from any year, not only the report year.
                RealmQuery items2 = DBHelper.INSTANCE.getCurrentRealm().where(Item2.class);
                items2.isNotNull("purchaseDate");
                StorageHelpers.INSTANCE.filterByStatus(ItemStatus.Normal, items2, "status");
                items2.sort("purchaseDate", Sort.ASCENDING);
                Item2 oldest = (Item2)items2.findFirst();
                if (oldest != null) {
                    Date oldestDate = oldest.getPurchasedAt();
                    if (oldestDate != null) {
                        Date today1 = DateUtils.today();
                        int pastStreak1 = 0;

                        // Walks backward from today, one Realm count per day, counting days with no
                        // purchase until it reaches a day that has one or passes the oldest
                        // purchase day. Example: if the last purchase was three days back, the
                        // result is 3 (today and the two days before it).
                        while (DateUtils.compareDays(oldestDate, today1) >= 0) {
                            RealmQuery dayQuery = DBHelper.INSTANCE.getCurrentRealm().where(Item2.class);
                            dayQuery.equalTo("status", ItemStatus.Normal.getValue());
                            dayQuery.greaterThanOrEqualTo("purchaseDate", today1);
                            dayQuery.lessThan("purchaseDate", DateUtils.addDays(today1, 1));

                            // Each day runs its own count over that day up to the next, so a
                            // purchase at any time of day ends the walk; a purchase today leaves
                            // the result at 0.
                            if ((int)dayQuery.count() != 0) {
                                break;
                            }

                            ++pastStreak1;
                            today1 = DateUtils.addDays(today1, -1);
                        }

                        // Left out when no item has a purchase date, so summaryLines then has two
                        // entries.
                        lines.add(GlobalKt.getQuantityText(R.plurals.annual_purchase_current_streak, pastStreak1, new Object[]{pastStreak1}));
                    }
                }

                this.summaryLines = lines;
                break;
            }
            case Date: {
                // Unlike the other cases there is no year 0 check; a null list is the only early
                // exit.
                if (this.dates == null) {
                    break;
                }
                Date date = DateUtils.createDate(this.year, 0, 1, true);
                Date end = DateUtils.addMonths(date, 12);
                ArrayList<Date> yearDateList = new ArrayList<>();
                for (Date it : this.dates) {
                    // Compares full timestamps, so a date late on the last day of the year is
                    // still kept.
                    if (it.compareTo(date) >= 0 && it.compareTo(end) < 0) {
                        yearDateList.add(it);
                    }
                }

                ArrayList monthList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(yearDateList, 10));
                for (Date d : yearDateList) {
                    monthList.add(DateUtils.toDayKey(d));
                }

                // yearDates is the size of the whole supplied list, every year and every duplicate
                // included, and feeds the total line.
                int yearDates = this.dates.size();
                ArrayList<ReportYearBlockDataItem> result = new ArrayList<>();
                int yearDateCount = 0;
                for (int month = 0; month < 12; month++) {
                    ArrayList<ReportBlockStatus> types = new ArrayList<>();
                    String monthTitle = DateUtils.formatDate(date, "MMM", true);
                    int daysInMonth = this.daysInMonth(this.year, month);
                    int count = 0;
                    for (int day = 1; day <= daysInMonth; day++) {
                        boolean hasDate = monthList.contains(DateUtils.toDayKey(DateUtils.createDate(this.year, month, day, true)));
                        types.add(DateUtils.compareDays(date, DateUtils.now()) >= 0
                                ? (hasDate ? ReportBlockStatus.PastFull : ReportBlockStatus.PastEmpty)
                                : (hasDate ? ReportBlockStatus.FutureFull : ReportBlockStatus.FutureEmpty));
                        // Each grid day is tested once, so three dates on one day add 1;
                        // yearDateCount ends as the sum of the twelve month counts.
                        if (hasDate) {
                            yearDateCount++;
                        }
                        date = DateUtils.addDays(date, 1);
                        if (hasDate) {
                            count++;
                        }
                    }

                    result.add(new ReportYearBlockDataItem(monthTitle, types, count));
                }

                this.blocks = result;
                ArrayList<String> lines = new ArrayList<>();
                lines.add(GlobalKt.getFormattedString(R.string.total_wear_days, new Object[]{yearDates}));
                lines.add(GlobalKt.getFormattedString(R.string.annual_wear_days, new Object[]{yearDateCount}));
                ArrayList<Date> pastDates = new ArrayList<>();
                for (Date it : this.dates) {
                    // Past here means not after the current instant, a full timestamp compare,
                    // unlike the per-day compare used for the grid.
                    if (it.compareTo(new Date()) <= 0) {
                        pastDates.add(it);
                    }
                }

                // Sorting ascending makes the last element the most recent past date, which
                // daysSince turns into the third line; with no past dates that line is left out.
                List pastDateList = CollectionsKt.sorted(pastDates);
                if (!pastDateList.isEmpty()) {
                    lines.add(GlobalKt.getFormattedString(R.string.last_wear_date_days_diff,
                            DateUtils.daysSince((Date) CollectionsKt.last(pastDateList))));
                }

                this.summaryLines = lines;
                break;
            }
            case CalendarEvent: {
                this.titleText = GlobalKt.getFormattedString(R.string.report_calendar_event);
                if (this.year == 0) {
                    this.blocks = EmptyList.INSTANCE;
                    this.summaryLines = EmptyList.INSTANCE;
                    break;
                }
                ArrayList<ReportYearBlockDataItem> list = new ArrayList<>();
                Date date = DateUtils.createDate(this.year, 0, 1, true);
                Date nextMonth = DateUtils.addMonths(date, 12);
                RealmQuery real = DBHelper.INSTANCE.getCurrentRealm().where(Event.class);
                real.greaterThanOrEqualTo("date", date);
                real.lessThan("date", nextMonth);
                // Distinct applies to the stored date value, so one day with events at different
                // times adds more than one key, and totalDaysCount is the size of that list.
                real.distinct("date");
                RealmResults results = real.findAll();
                ArrayList eventDays = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(results, 10));
                Iterator iterator = results.iterator();
                while (iterator.hasNext()) {
                    eventDays.add(DateUtils.toDayKey(((Event) iterator.next()).date));
                }

                final int totalDaysCount = eventDays.size();
                int maxStreak = 0;
                int currentStreak = 0;

                // Unlike the purchase report, the streak here counts consecutive past days that do
                // have an event; currentStreak carries over month ends, and the December check
                // folds in a run that is still open.
                for(int month = 0; month < 12; ++month) {
                    ArrayList<ReportBlockStatus> types = new ArrayList<>();
                    String monthTitle = DateUtils.formatDate(date, "MMM", true);
                    int daysInMonth = this.daysInMonth(this.year, month);
                    int totalDays = 0;

                    for(int day = 1; day <= daysInMonth; ++day) {
                        boolean hasEvent = eventDays.contains(DateUtils.toDayKey(DateUtils.createDate(this.year, month, day, true)));
                        boolean isPast = DateUtils.compareDays(date, DateUtils.now()) >= 0;
                        types.add(isPast ? (hasEvent ? ReportBlockStatus.PastFull : ReportBlockStatus.PastEmpty) : (hasEvent ? ReportBlockStatus.FutureFull : ReportBlockStatus.FutureEmpty));
                        if (isPast) {
                            if (hasEvent) {
                                ++currentStreak;
                            } else {
                                // A past day without events closes the run, keeping the longest.
                                maxStreak = Math.max(currentStreak, maxStreak);
                                currentStreak = 0;
                            }
                        }

                        date = DateUtils.addDays(date, 1);
                        if (hasEvent) {
                            ++totalDays;
                        }
                    }

                    list.add(new ReportYearBlockDataItem(monthTitle, types, totalDays));
                    if (month == 11) {
                        maxStreak = Math.max(currentStreak, maxStreak);
                    }
                }

                this.blocks = list;
                ArrayList<String> lines = new ArrayList<>();
                lines.add(GlobalKt.getFormattedString(R.string.annual_calendar_event_days, new Object[]{totalDaysCount}));
                lines.add(GlobalKt.getQuantityText(R.plurals.annual_calendar_event_streak, maxStreak, new Object[]{maxStreak}));
                // The oldest event of any year bounds the backward walk from today.
                RealmQuery items = DBHelper.INSTANCE.getCurrentRealm().where(Event.class);
                items.sort("date", Sort.ASCENDING);
                Event oldest = (Event)items.findFirst();
                if (oldest != null) {
                    Date oldestDate = oldest.date;
                    Date day = DateUtils.today();
                    int streak = 0;

                    // Counts consecutive days with events ending at today; an empty today is
                    // passed over instead of ending the walk. Example: events yesterday and the
                    // day before, none today or three days back, gives 2.
                    for (; DateUtils.compareDays(oldestDate, day) >= 0; day = DateUtils.addDays(day, -1)) {
                        RealmQuery dayQuery = DBHelper.INSTANCE.getCurrentRealm().where(Event.class);
                        dayQuery.greaterThanOrEqualTo("date", day);
                        dayQuery.lessThan("date", DateUtils.addDays(day, 1));
                        if ((int)dayQuery.count() > 0) {
                            ++streak;
                        } else if (!DateUtils.isSameDay(day, DateUtils.today())) {
                            break;
                        }
                    }

                    lines.add(GlobalKt.getQuantityText(R.plurals.annual_calendar_event_current_streak, streak, new Object[]{streak}));
                }
                this.summaryLines = lines;
                break;
            }
            case CalendarDiary: {
                this.titleText = GlobalKt.getFormattedString(R.string.report_calendar_diary);
                if (this.year == 0) {
                    this.blocks = EmptyList.INSTANCE;
                    this.summaryLines = EmptyList.INSTANCE;
                    break;
                }
                ArrayList<ReportYearBlockDataItem> list = new ArrayList<>();
                Date date = DateUtils.createDate(this.year, 0, 1, true);
                Date nextMonth = DateUtils.addMonths(date, 12);
                RealmQuery real = DBHelper.INSTANCE.getCurrentRealm().where(Event.class);
                // Only Diary-type events count in this case, both in the year query and in the
                // daily walk below.
                real.equalTo("type", EventType.Diary.getValue());
                real.greaterThanOrEqualTo("date", date);
                real.lessThan("date", nextMonth);
                real.distinct("date");
                RealmResults results = real.findAll();
                ArrayList diaryDays = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(results, 10));
                Iterator iterator = results.iterator();
                while (iterator.hasNext()) {
                    diaryDays.add(DateUtils.toDayKey(((Event) iterator.next()).date));
                }

                final int totalDaysCount = diaryDays.size();
                int maxStreak = 0;
                int currentStreak = 0;

                for(int month = 0; month < 12; ++month) {
                    ArrayList<ReportBlockStatus> types = new ArrayList<>();
                    String monthTitle = DateUtils.formatDate(date, "MMM", true);
                    int daysInMonth = this.daysInMonth(this.year, month);
                    int totalDays = 0;

                    for(int day = 1; day <= daysInMonth; ++day) {
                        boolean hasDiary = diaryDays.contains(DateUtils.toDayKey(DateUtils.createDate(this.year, month, day, true)));
                        boolean isPast = DateUtils.compareDays(date, DateUtils.now()) >= 0;
                        types.add(isPast ? (hasDiary ? ReportBlockStatus.PastFull : ReportBlockStatus.PastEmpty) : (hasDiary ? ReportBlockStatus.FutureFull : ReportBlockStatus.FutureEmpty));
                        if (isPast) {
                            if (hasDiary) {
                                ++currentStreak;
                            } else {
                                maxStreak = Math.max(currentStreak, maxStreak);
                                currentStreak = 0;
                            }
                        }

                        date = DateUtils.addDays(date, 1);
                        if (hasDiary) {
                            ++totalDays;
                        }
                    }

                    list.add(new ReportYearBlockDataItem(monthTitle, types, totalDays));
                    if (month == 11) {
                        maxStreak = Math.max(currentStreak, maxStreak);
                    }
                }

                this.blocks = list;
                ArrayList<String> lines = new ArrayList<>();
                lines.add(GlobalKt.getFormattedString(R.string.annual_calendar_diary_days, new Object[]{totalDaysCount}));
                lines.add(GlobalKt.getQuantityText(R.plurals.annual_calendar_diary_streak, maxStreak, new Object[]{maxStreak}));
                // The walk's lower bound is the oldest event of any type, while each day's test in
                // the loop counts only diaries.
                RealmQuery items = DBHelper.INSTANCE.getCurrentRealm().where(Event.class);
                items.sort("date", Sort.ASCENDING);
                Event oldest = (Event)items.findFirst();
                if (oldest != null) {
                    Date oldestDate = oldest.date;
                    Date day = DateUtils.today();
                    int streak = 0;

                    // Same rule as the event walk: an empty today is passed over, and any other
                    // empty day ends the walk.
                    for (; DateUtils.compareDays(oldestDate, day) >= 0; day = DateUtils.addDays(day, -1)) {
                        RealmQuery diary = DBHelper.INSTANCE.getCurrentRealm().where(Event.class);
                        diary.equalTo("type", EventType.Diary.getValue());
                        diary.greaterThanOrEqualTo("date", day);
                        diary.lessThan("date", DateUtils.addDays(day, 1));
                        if ((int)diary.count() > 0) {
                            ++streak;
                        } else if (!DateUtils.isSameDay(day, DateUtils.today())) {
                            break;
                        }
                    }

                    lines.add(GlobalKt.getQuantityText(R.plurals.annual_calendar_diary_current_streak, streak, new Object[]{streak}));
                }
                this.summaryLines = lines;
                break;
            }
            // Types without a case leave every field as it was.
            default:
                break;
        }

    }

    /** The month rows, under the name the month section reads them by. */
    public final List<ReportYearBlockDataItem> getItems() {
        return blocks;
    }

    /**
     * The year must be stored before building, because buildReport reads this.year for the window
     * and the grid; each call reruns all of the case's Realm queries.
     */
    public final void setYear(int value) {
        this.year = value;
        this.buildReport();
    }

    /**
     * Starts from an empty title and empty lists, so these fields hold a value even when a build
     * leaves them alone, as the Date case does with a null list.
     */
    public ReportYearBlockData(@NotNull ReportYearBlockDataType type, @NotNull ContentType contentType, @Nullable List<? extends Date> dates) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        this.type = type;
        this.contentType = contentType;
        this.dates = (List<Date>) dates;
        this.titleText = "";
        this.blocks = EmptyList.INSTANCE;
        this.summaryLines = EmptyList.INSTANCE;
        // hasDates and todayIndex are set for any non-null list; earliestDay only when the list
        // has at least one element.
        if (dates != null) {
            this.hasDates = true;
            if (!dates.isEmpty()) {
                // earliest of the given dates
                Iterator<? extends Date> iterator = dates.iterator();
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                Date startDate = iterator.next();
                while (iterator.hasNext()) {
                    Date candidate = iterator.next();
                    // Replaces the minimum only when it is strictly later than the candidate, so
                    // among equal dates the first one is kept.
                    if (startDate.compareTo(candidate) > 0) {
                        startDate = candidate;
                    }
                }
                this.earliestDay = DateUtils.toDayNumber(startDate, true);
            }

            this.todayIndex = DateUtils.toDayNumber(DateUtils.today(), true);
            this.setYear(this.todayIndex);
        } else {
            // year is still 0 here, so the Purchase, CalendarEvent and CalendarDiary cases set
            // only the title and empty lists until setYear supplies a year.
            this.buildReport();
        }

    }

}
