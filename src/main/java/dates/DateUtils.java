package dates;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;

import io.realm.RealmQuery;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.options.FollowDefaultCurrencyOptionModel;
import app.util.ToastUtil;
import appstate.ActivityHolder;

/**
 * The app's small date, unit, visibility, bitmap and error helpers, called as static methods.
 * Where a method takes a trailing boolean "local", true reads or builds the date in the device's
 * time zone and false in UTC (the form normalizedDate gives).
 */
public final class DateUtils {
    /** The currency list's follow-the-default row, as it stands when chosen. */
    public static final FollowDefaultCurrencyOptionModel DEFAULT_CURRENCY = new FollowDefaultCurrencyOptionModel(true);

    /** The pattern of formatDate(date) and parseDate. */
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private DateUtils() {
    }

    // Units

    /** Rounds to the nearest pixel, with the system density. */
    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dpToPx(float dp) {
        return (int) (dpToPxFloat(dp) + 0.5f);
    }

    public static float dpToPxFloat(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int toPx(int dp) {
        return dpToPx(dp);
    }

    public static int roundToInt(double value) {
        return (int) Math.round(value);
    }

    // Visibility: gone picks GONE over INVISIBLE for the hidden state

    public static int toVisibility(boolean visible, boolean gone) {
        if (visible) {
            return View.VISIBLE;
        }
        return gone ? View.GONE : View.INVISIBLE;
    }

    public static int visibilityOf(boolean visible, boolean gone) {
        return toVisibility(visible, gone);
    }

    public static int visibleIf(boolean visible, boolean gone) {
        return toVisibility(visible, gone);
    }

    public static int visibilityIf(boolean visible, boolean gone) {
        return toVisibility(visible, gone);
    }

    public static int visibleWhen(boolean visible, boolean gone) {
        return toVisibility(visible, gone);
    }

    public static int goneWhen(boolean hidden, boolean gone) {
        return toVisibility(!hidden, gone);
    }

    public static int goneIf(boolean hidden, boolean gone) {
        return toVisibility(!hidden, gone);
    }

    public static int visibilityUnless(boolean hidden, boolean gone) {
        return toVisibility(!hidden, gone);
    }

    public static int toHiddenVisibility(boolean hidden, boolean gone) {
        return toVisibility(!hidden, gone);
    }

    // Dates

    public static Date now() {
        return new Date();
    }

    public static Date currentDate() {
        return new Date();
    }

    /** Today at midnight, device time. */
    public static Date today() {
        return normalizeDate(new Date());
    }

    public static Date getToday() {
        return today();
    }

    public static Calendar calendarNow() {
        return Calendar.getInstance();
    }

    public static Calendar getCalendarInstance() {
        return Calendar.getInstance();
    }

    private static Calendar calendar(boolean local) {
        return local ? Calendar.getInstance() : Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }

    private static Calendar calendarOf(Date date, boolean local) {
        Calendar calendar = calendar(local);
        calendar.setTime(date);
        return calendar;
    }

    /** Midnight of the given day; month is zero-based, as in Calendar. */
    public static Date createDate(int year, int month, int day, boolean local) {
        Calendar calendar = calendar(local);
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    public static Date dateOf(int year, int month, int day, boolean local) {
        return createDate(year, month, day, local);
    }

    public static Date makeDate(int year, int month, int day, boolean local) {
        return createDate(year, month, day, local);
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = calendarOf(date, true);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date addMonths(Date date, int months) {
        Calendar calendar = calendarOf(date, true);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTime();
    }

    /** Midnight of the date's day, device time. */
    public static Date normalizeDate(Date date) {
        Calendar calendar = calendarOf(date, true);
        return createDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), true);
    }

    /** Midnight UTC of the date's day in device time, so that its UTC fields are that day. */
    public static Date normalizedDate(Date date) {
        Calendar calendar = calendarOf(date, true);
        return createDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), false);
    }

    /** Events, purchases and their reminders are stored at midnight of their day. */
    public static Date toEventDate(Date date) {
        return normalizeDate(date);
    }

    public static Date toPurchaseDate(Date date) {
        return normalizeDate(date);
    }

    /** The reminder and update dates keep the time as given. */
    public static Date toReminderDate(Date date) {
        return date;
    }

    public static Date toUpdateDate(Date date) {
        return date;
    }

    public static int yearOf(Date date, boolean local) {
        return calendarOf(date, local).get(Calendar.YEAR);
    }

    /** Zero-based, as in Calendar. */
    public static int monthOf(Date date, boolean local) {
        return calendarOf(date, local).get(Calendar.MONTH);
    }

    public static int dayOf(Date date, boolean local) {
        return calendarOf(date, local).get(Calendar.DAY_OF_MONTH);
    }

    public static int year(Date date, boolean local) {
        return yearOf(date, local);
    }

    public static int month(Date date, boolean local) {
        return monthOf(date, local);
    }

    public static int dayOfMonth(Date date, boolean local) {
        return dayOf(date, local);
    }

    /** The year, the unit the report pages by. */
    public static int toDayNumber(Date date, boolean local) {
        return yearOf(date, local);
    }

    /** yyyymmdd in device time, e.g. 20240305. */
    public static Integer toDayKey(Date date) {
        Calendar calendar = calendarOf(date, true);
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /** Days since 1970-01-01 in device time. */
    private static long epochDay(Date date) {
        long time = date.getTime();
        return Math.floorDiv(time + TimeZone.getDefault().getOffset(time), 86400000L);
    }

    /** Days from a to b: positive when a is an earlier day than b. */
    public static int compareDays(Date a, Date b) {
        return (int) (epochDay(b) - epochDay(a));
    }

    public static int daysBetween(Date a, Date b) {
        return compareDays(a, b);
    }

    /** Days from a to b: positive when a is an earlier day than b (a past date against today). */
    public static int compare(Date a, Date b) {
        return (int) (epochDay(b) - epochDay(a));
    }

    public static int compareDates(Date a, Date b) {
        return compare(a, b);
    }

    /** Whole days from the date's day to today; 0 for today. */
    public static int daysSince(Date date) {
        return compareDays(date, new Date());
    }

    /** False when either date is null. */
    public static boolean isSameDay(Date a, Date b) {
        return a != null && b != null && epochDay(a) == epochDay(b);
    }

    /** January 1 to December 31 of the year, both at midnight, device time. */
    public static DateRange yearRange(int year) {
        return new DateRange(createDate(year, 0, 1, true), createDate(year, 11, 31, true));
    }

    public static DateRange dateRangeFor(int year) {
        return yearRange(year);
    }

    public static String format(Date date, String pattern, boolean local) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        if (!local) {
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return format.format(date);
    }

    public static String formatDate(Date date, String pattern, boolean local) {
        return format(date, pattern, local);
    }

    public static String formatDate(Date date) {
        return format(date, DAY_PATTERN, true);
    }

    /** Reads formatDate(date)'s text back; null when the text is no date. */
    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    // Realm queries

    public static <E> RealmQuery<E> queryInValue(RealmQuery<E> query, String field, Integer[] values) {
        return query.in(field, values);
    }

    public static <E> RealmQuery<E> whereIn(RealmQuery<E> query, String field, Integer[] values) {
        return query.in(field, values);
    }

    // Text and bytes

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /** NUL-terminated UTF-8 for the native writer; what names the value in the error. */
    public static byte[] toNativeBytes(String value, String what) {
        if (value.indexOf('\0') >= 0) {
            throw new IllegalArgumentException(what + " must not contain NUL");
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        byte[] result = new byte[bytes.length + 1];
        System.arraycopy(bytes, 0, result, 0, bytes.length);
        return result;
    }

    /** The weather note holds the condition key ("Clear", "Rain", ...); 0 for an unknown key. */
    public static int weatherIconRes(String note) {
        Integer icon = formatters.WeatherFormattersKt.conditionIconRes(note);
        return icon == null ? 0 : icon;
    }

    // Bitmaps

    /** True when any pixel is not fully opaque. */
    public static boolean hasTransparency(Bitmap bitmap) {
        if (!bitmap.hasAlpha()) {
            return false;
        }
        int width = bitmap.getWidth();
        int[] row = new int[width];
        for (int y = 0; y < bitmap.getHeight(); y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int pixel : row) {
                if ((pixel >>> 24) != 0xFF) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isTransparent(Bitmap bitmap) {
        return hasTransparency(bitmap);
    }

    /** A bitmap with see-through pixels may have empty borders to cut. */
    public static boolean isTrimmable(Bitmap bitmap) {
        return hasTransparency(bitmap);
    }

    /** Cut to the smallest rectangle holding every pixel that is not fully transparent. */
    public static Bitmap trimmed(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((pixels[y * width + x] >>> 24) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // A fully transparent bitmap, or one with nothing to cut, stays as it is.
        if (right < 0 || (left == 0 && top == 0 && right == width - 1 && bottom == height - 1)) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    // Errors

    /** Prints the error only. */
    public static void logThrowable(Throwable t) {
        t.printStackTrace();
    }

    /** Prints the error and shows its message in a toast over the front activity, if any. */
    public static void showError(Throwable t) {
        t.printStackTrace();
        Activity activity = ActivityHolder.currentActivity;
        if (activity != null) {
            String message = t.getMessage();
            ToastUtil.show(message != null ? message : t.toString(), Gravity.CENTER, 0, activity);
        }
    }

    public static void reportError(Throwable t) {
        showError(t);
    }

    public static void handleError(Throwable t) {
        showError(t);
    }
}
