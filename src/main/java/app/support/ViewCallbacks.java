/*
 * Gathers many small callbacks behind one class in which each static instance carries an int type.
 * apply(Object), readJson and apply(View) choose their branch from that type, while the other
 * methods act the same for every instance. apply(Object) turns a timeout into
 * SynchronizationException or reports whether a Cursor has rows. apply(View) resizes, shows,
 * hides, clicks or sets images on row views. The remaining methods log throwables, detect the
 * device type, format floats and set "name" to an empty string when B1() is null. The lower-case
 * fields point to the same objects as the upper-case constants.
 */
package app.support;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.util.JsonReader;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;

import io.reactivex.functions.Consumer;

import handlers.Event;
import handlers.Handlers;

import dates.DateUtils;

import io.realm.c0_2;

import java.io.IOException;

import json.JsonHelpers;

import listeners.Listeners;

import kotlin.jvm.internal.Intrinsics;

import sinks.ResultSink;

import viewholder.ViewBinder;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;

// Each shared instance picks its behaviour by its type.
public final class ViewCallbacks implements SQLiteEventStore.a_2, Listeners.Callback, Handlers.Handler, JsonHelpers.JsonParser, Consumer, ViewBinder.ViewAction, PermissionRequestErrorListener, c0_2.b_2, ResultSink {

    public static final ViewCallbacks OPEN_DB_TIMEOUT = new ViewCallbacks(0);
    public static final ViewCallbacks LOCK_TIMEOUT = new ViewCallbacks(1);
    public static final ViewCallbacks HAS_ROWS = new ViewCallbacks(2);
    /**
     * DEFAULT_3, DEFAULT_4 and DEFAULT_7 have no case of their own in apply(View), so there they
     * size the view as a 100 dp square.
     */
    public static final ViewCallbacks DEFAULT_3 = new ViewCallbacks(3);
    public static final ViewCallbacks DEFAULT_4 = new ViewCallbacks(4);
    public static final ViewCallbacks DEFAULT_7 = new ViewCallbacks(7);
    public static final ViewCallbacks RANDOM_RULE_ITEM_SIZE = new ViewCallbacks(8);
    public static final ViewCallbacks RANDOM_RULE_ICON = new ViewCallbacks(9);
    public static final ViewCallbacks CALENDAR_CELL_HEIGHT = new ViewCallbacks(10);
    public static final ViewCallbacks DIARY_ITEM_SIZE = new ViewCallbacks(11);
    public static final ViewCallbacks DIARY_ADD_ICON = new ViewCallbacks(12);
    public static final ViewCallbacks SETTING_PRO_ICON = new ViewCallbacks(13);
    public static final ViewCallbacks PERFORM_CLICK = new ViewCallbacks(14);
    public static final ViewCallbacks HIDE_15 = new ViewCallbacks(15);
    public static final ViewCallbacks HIDE_16 = new ViewCallbacks(16);
    public static final ViewCallbacks HIDE_17 = new ViewCallbacks(17);
    public static final ViewCallbacks HIDE_18 = new ViewCallbacks(18);
    public static final ViewCallbacks HIDE_19 = new ViewCallbacks(19);
    public static final ViewCallbacks HIDE_20 = new ViewCallbacks(20);
    public static final ViewCallbacks HIDE_21 = new ViewCallbacks(21);
    public static final ViewCallbacks HIDE_22 = new ViewCallbacks(22);
    public static final ViewCallbacks HIDE_23 = new ViewCallbacks(23);
    /** Hiders of option rows' unused views, under the names the binders call them by. */
    public static final ViewCallbacks viewHider = HIDE_15;
    /**
     * titleSetter is the same object as HIDE_16, so it hides the view it is given. Each alias here
     * acts exactly like the constant it points to.
     */
    public static final ViewCallbacks titleSetter = HIDE_16;
    public static final ViewCallbacks textHider = HIDE_18;
    public static final ViewCallbacks emptyImageHider = HIDE_19;
    public static final ViewCallbacks clickTrigger = PERFORM_CLICK;
    public static final ViewCallbacks tipsSetter = HIDE_20;
    public static final ViewCallbacks imageRetainer = HIDE_21;
    public static final ViewCallbacks badgeHider = HIDE_23;
    public static final ViewCallbacks iconSetter = HIDE_22;
    public static final ViewCallbacks composeCardSizer = DIARY_ITEM_SIZE;
    public static final ViewCallbacks calendarCellSizer = CALENDAR_CELL_HEIGHT;
    public static final ViewCallbacks proIconSetter = SETTING_PRO_ICON;
    /** The report chart's y-axis label formatter (formatFloat). */
    public static final ViewCallbacks sizeResetter = DEFAULT_3;
    public static final ViewCallbacks imageResetter = HIDE_17;
    public static final ViewCallbacks COVER_SIZE_24 = new ViewCallbacks(24);
    public static final ViewCallbacks COVER_SIZE_25 = new ViewCallbacks(25);
    public static final ViewCallbacks COVER_SIZE_26 = new ViewCallbacks(26);
    public static final ViewCallbacks COVER_SIZE_27 = new ViewCallbacks(27);
    /** The cover list's add cell sizer, under the name OptionItemBinder uses. */
    public static final ViewCallbacks weatherHider = COVER_SIZE_24;
    /** The schema migration's row transform (a: a missing name becomes empty), as RealmSchemaMigration names it. */
    public static final ViewCallbacks locationHider = new ViewCallbacks(6);

    /**
     * Set once at construction on instances that are shared as static constants.
     */
    public final int type;

    public ViewCallbacks(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object obj) throws IOException {
        // Every instance logs the throwable through DateUtils.logThrowable without checking the
        // type.
        DateUtils.logThrowable((Throwable) obj);
    }

    @Override
    public final void onEvent(Event event) {
    }

    @Override
    public final void onError(DexterError dexterError) {
    }

    @Override
    public final void a(io.realm.j_2 object) {
        // When B1() returns null, C1 stores an empty string under "name", so later reads see ""
        // rather than null. A non-null value is left as it is.
        if (object.B1() == null) {
            object.C1("name", "");
        }
    }

    @Override
    public final Object apply(Object obj) {
        // Types 0 and 1 never return; they wrap the given throwable in a SynchronizationException
        // whose message names the step that timed out. Any other type reads the argument as a
        // Cursor and returns whether it has at least one row, so a cursor with 0 rows gives false.
        switch (this.type) {
            case 0:
                Throwable error = (Throwable) obj;
                throw new SynchronizationException("Timed out while trying to open db.", error);
            case 1:
                Throwable lockError = (Throwable) obj;
                throw new SynchronizationException("Timed out while trying to acquire the lock.", lockError);
            default:
                return Boolean.valueOf(((Cursor) obj).getCount() > 0);
        }
    }

    @Override
    public final Object readJson(JsonReader jsonReader) throws IOException {
        switch (this.type) {
            // Type 5 reads a JSON array and every other type reads a JSON object.
            case 5:
                return JsonHelpers.readArray(jsonReader);
            default:
                return JsonHelpers.readObject(jsonReader);
        }
    }

    @Override
    public final String detectDeviceType(Object obj) {
        Context context = (Context) obj;
        int sdkInt = Build.VERSION.SDK_INT;
        // Features are tested in a fixed order (television, watch, automotive, embedded) and the
        // first match wins, so a device that reports both television and watch gets "tv".
        // Automotive is checked only on SDK 23 and later, and embedded only on 26 and later. On
        // SDK 22, a device that is neither television nor watch gets an empty string.
        return context.getPackageManager().hasSystemFeature("android.hardware.type.television") ? "tv" : context.getPackageManager().hasSystemFeature("android.hardware.type.watch") ? "watch" : (sdkInt < 23 || !context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) ? (sdkInt < 26 || !context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) ? "" : "embedded" : "auto";
    }

    @Override
    public final String formatFloat(float value) {
        // Appends three spaces to the float's string form, so 2.5f becomes "2.5   ".
        return (value + "") + "   ";
    }

    @Override
    public final void apply(View view) {
        switch (this.type) {
            case 8:
                ConstraintLayout ruleLayout = (ConstraintLayout) view;
                // Width is set to 80 dp in pixels and the height copies it, which makes a square.
                // The view must already have layout params.
                ruleLayout.getLayoutParams().width = DateUtils.dpToPx(80);
                ruleLayout.getLayoutParams().height = ruleLayout.getLayoutParams().width;
                return;
            case 9:
                ViewExtensionsKt.show((ImageView) view);
                return;
            case 10:
                ConstraintLayout calendarLayout = (ConstraintLayout) view;
                // Height is a quarter of the whole screen width minus 82 dp, taken from the system
                // display metrics. With a 1080 px width and 82 dp at 226 px, (1080 - 226) / 4.0 =
                // 213.5, which truncates to 213.
                calendarLayout.getLayoutParams().height = (int) ((Resources.getSystem().getDisplayMetrics().widthPixels - DateUtils.dpToPx(82)) / 4.0f);
                return;
            case 11:
                ConstraintLayout diaryLayout = (ConstraintLayout) view;
                // The same square sizing as type 8, at 92 dp.
                diaryLayout.getLayoutParams().width = DateUtils.dpToPx(92);
                diaryLayout.getLayoutParams().height = diaryLayout.getLayoutParams().width;
                return;
            case 12:
                ImageView imageView = (ImageView) view;
                imageView.setImageResource(R.drawable.button_compose_add);
                return;
            case 13:
                ImageView proIcon = (ImageView) view;
                // Throws NullPointerException if the view is null; otherwise the pro icon is
                // tinted with text1.
                Intrinsics.checkNotNullExpressionValue(proIcon, "it");
                ViewExtensionsKt.setTintedDrawable(proIcon, R.color.text1, R.drawable.icon_setting_pro);
                return;
            case 14:
                ((ImageView) view).performClick();
                return;
            // Types 15 to 23 all hide the view. Types 17, 20, 21 and 23 cast to ImageView first
            // and throw ClassCastException for any other view.
            case 15:
                ViewExtensionsKt.hide(view);
                return;
            case 16:
                ViewExtensionsKt.hide(view);
                return;
            case 17:
                ViewExtensionsKt.hide((ImageView) view);
                return;
            case 18:
                ViewExtensionsKt.hide(view);
                return;
            case 19:
                ViewExtensionsKt.hide(view);
                return;
            case 20:
                ViewExtensionsKt.hide((ImageView) view);
                return;
            case 21:
                ViewExtensionsKt.hide((ImageView) view);
                return;
            case 22:
                ViewExtensionsKt.hide(view);
                return;
            case 23:
                ViewExtensionsKt.hide((ImageView) view);
                return;
            // Every type without its own case, including 0 to 7 and 24 to 27, sizes the view as a
            // 100 dp square.
            default:
                ConstraintLayout constraintLayout = (ConstraintLayout) view;
                constraintLayout.getLayoutParams().width = DateUtils.dpToPx(100);
                constraintLayout.getLayoutParams().height = constraintLayout.getLayoutParams().width;
                return;
        }
    }
}
