package app.util;

import android.content.Context;
import android.widget.Toast;

import io.realm.Realm;
import io.realm.Sort;

import app.model2.Item2;
import tech.weldator.simplecloset.utils.DBHelper;
import textutil.StringBuilders;

/**
 * Toasts, and the small string and sort helpers that share this class: the toString endings of
 * data classes and the price comparison of the item comparators.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    /** Shows the text with the given gravity (no offset) and Toast duration. */
    public static void show(String text, int gravity, int duration, Context context) {
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showToast(String text, int gravity, int duration, Context context) {
        show(text, gravity, duration, context);
    }

    public static String appendIntStringToString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String appendAndClose(StringBuilder builder, boolean value, char end) {
        return StringBuilders.finish(builder, value, end);
    }

    /**
     * Compares the other item's price sort key with this item's, in that order: the other item
     * comes first for an ascending sort, this one for a descending sort.
     */
    public static int comparePriceKeys(DBHelper dbHelper, Item2 item, Sort order, float otherKey) {
        return Float.compare(otherKey, dbHelper.getPriceSortKey(item, order));
    }

    public static int sortKey(DBHelper dbHelper, Item2 item, Sort order, float otherKey) {
        return comparePriceKeys(dbHelper, item, order, otherKey);
    }

    public static int compareByKey(DBHelper dbHelper, Item2 item, Sort order, float otherKey) {
        return comparePriceKeys(dbHelper, item, order, otherKey);
    }

    public static int compareSortKey(DBHelper dbHelper, Item2 item, Sort order, float otherKey) {
        return comparePriceKeys(dbHelper, item, order, otherKey);
    }

    public static int sumAmount(DBHelper dbHelper, Item2 item, Sort order, float otherKey) {
        return comparePriceKeys(dbHelper, item, order, otherKey);
    }

    public static int sumAmountByKey(DBHelper dbHelper, Item2 item, Sort order, float otherKey) {
        return comparePriceKeys(dbHelper, item, order, otherKey);
    }

    /** The first object of the class whose field equals the value, or null. */
    public static Object findFirstBy(Realm realm, Class<?> clazz, String field, String value) {
        return realm.where(clazz).equalTo(field, value).findFirst();
    }
}
