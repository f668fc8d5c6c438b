/*
 * One class serves as an Rx Action, an Rx Consumer and a ViewBinder view action. Twenty-seven
 * shared instances differ only in the code stored in b, and each method switches on that code.
 * apply hides or restyles the given view, run dismisses the loading popup, resets a currency flag
 * or refreshes font status, and accept reports a Throwable whatever the code is. A caller picks
 * the behaviour by picking the constant, so a constant's code decides which branch every method
 * takes.
 */
package ai.onnxruntime.providers;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;

import java.io.IOException;

import helpers.LoadingHud;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.extensions.ViewExtensionsKt;
import tech.weldator.simplecloset.feature.AddRandomRuleActivity;
import tech.weldator.simplecloset.feature.CalendarTimelineActivity;
import tech.weldator.simplecloset.feature.ContentPickerActivity;
import tech.weldator.simplecloset.feature.ProActivity;
import tech.weldator.simplecloset.models.options.AppLockIntervalOptions;
import tech.weldator.simplecloset.utils.CurrencyManager;
import tech.weldator.simplecloset.utils.DataManager;
import tech.weldator.simplecloset.utils.FontManager;
import tech.weldator.simplecloset.utils.GlobalKt;

import dates.DateUtils;

import viewholder.ViewBinder;

public final class c_2 implements Action, ViewBinder.ViewAction, Consumer {
    /**
     * Each constant's code is its position in this list: c is 0, m is 10 and C is 26.
     */
    public static final c_2 c = new c_2(0);
    public static final c_2 d = new c_2(1);
    public static final c_2 e = new c_2(2);
    public static final c_2 f = new c_2(3);
    public static final c_2 g = new c_2(4);
    public static final c_2 h = new c_2(5);
    public static final c_2 i = new c_2(6);
    public static final c_2 j = new c_2(7);
    public static final c_2 k = new c_2(8);
    public static final c_2 l = new c_2(9);
    public static final c_2 m = new c_2(10);
    public static final c_2 n = new c_2(11);
    public static final c_2 o = new c_2(12);
    public static final c_2 p = new c_2(13);
    public static final c_2 q = new c_2(14);
    public static final c_2 r = new c_2(15);
    public static final c_2 s = new c_2(16);
    public static final c_2 t = new c_2(17);
    public static final c_2 u = new c_2(18);
    public static final c_2 v = new c_2(19);
    public static final c_2 w = new c_2(20);
    public static final c_2 x = new c_2(21);
    public static final c_2 y = new c_2(22);
    public static final c_2 z = new c_2(23);
    public static final c_2 A = new c_2(24);
    public static final c_2 B = new c_2(25);
    public static final c_2 C = new c_2(26);

    // Selects which callback behaviour this shared instance performs.
    public final int b;

    @Override
    public final void apply(View view) {
        // Only codes 10 to 22 have their own branches, apart from 13. Every other code falls to
        // the default, which requires the view to be an ImageView or the cast throws
        // ClassCastException.
        switch (b) {
            case 10: {
                TextView topView = (TextView) view;
                AddRandomRuleActivity.Companion launcher = AddRandomRuleActivity.Companion;
                // Code 10 restyles the view as a prompt rather than hiding it: it sets the text3
                // colour and the pick-category string.
                topView.setTextColor(GlobalKt.getColor(R.color.text3));
                topView.setText(GlobalKt.getString(R.string.add_random_rule_pick_category));
                return;
            }
            case 11: {
                RelativeLayout cardView = (RelativeLayout) view;
                CalendarTimelineActivity.Launcher launcher = CalendarTimelineActivity.Launcher;
                ViewExtensionsKt.hide(cardView);
                return;
            }
            case 12: {
                TextView topView = (TextView) view;
                ContentPickerActivity.Companion launcher = ContentPickerActivity.Companion;
                ViewExtensionsKt.hide(topView);
                return;
            }
            // The casts differ by branch. Codes 14, 16, 20 and 21 need an ImageView, 17 needs a
            // TextView, and 15, 18, 19 and 22 hide any View.
            case 14:
                ViewExtensionsKt.hide((ImageView) view);
                return;
            case 15: {
                AppLockIntervalOptions.IntervalFormatter formatter = AppLockIntervalOptions.intervalFormatter;
                ViewExtensionsKt.hide(view);
                return;
            }
            case 16:
                ViewExtensionsKt.hide((ImageView) view);
                return;
            case 17:
                ViewExtensionsKt.hide((TextView) view);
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
            default:
                ViewExtensionsKt.hide((ImageView) view);
                return;
        }
    }

    @Override
    public final void run() {
        switch (b) {
            case 9:
                // If a popup is stored, j() is called on it, and then the stored popup is cleared
                // so the next call finds null and does nothing. Any Throwable is printed, not
                // rethrown.
                try {
                    BasePopupView popup = LoadingHud.INSTANCE.getPopup();
                    if (popup != null) {
                        popup.j();
                    }
                    LoadingHud.INSTANCE.setPopup(null);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return;
            case 13: {
                // Code 13 does the same popup teardown as code 9.
                ProActivity.Companion launcher = ProActivity.Companion;
                try {
                    BasePopupView popup = LoadingHud.INSTANCE.getPopup();
                    if (popup != null) {
                        popup.j();
                    }
                    LoadingHud.INSTANCE.setPopup(null);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                return;
            }
            case 24:
                // Sets loadStarted back to false.
                CurrencyManager.loadStarted = false;
                return;
            // All codes except 9, 13 and 24 land here, including those that apply uses, so running
            // such an instance refreshes font status.
            default:
                FontManager.INSTANCE.refreshFontStatus();
                return;
        }
    }

    /**
     * The code is not range-checked, so a value outside 0 to 26 takes the default branch in apply
     * and run.
     */
    public c_2(int kind) {
        b = kind;
    }

    @Override
    public final void accept(Object object) throws IOException {
        // Any non-Throwable argument throws ClassCastException. The error is passed to
        // DateUtils.reportError for every code.
        Throwable t = (Throwable) object;
        DataManager dm = DataManager.INSTANCE;
        DateUtils.reportError(t);
    }

}
