package tech.weldator.simplecloset.extensions;

import app.util.ToastUtil;

import android.content.Context;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import ki.j_2;

import kotlin.collections.CollectionsKt;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.utils.GlobalKt;
import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

import app.util.ItemOrderHelper;

import appinfo.ChangeSetChecker;

import log.b_2;

public final class FormatExtensionsKt {
    // Text width plus one screen-density unit of padding
    public static final float measureTextWidth(String str, Context context, float f2) {
        b_2.j(str, "<this>");
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setTextSize(f2);
        // The density is rounded up to whole pixels before it is added, so a density of 2.75 adds
        // 3.
        return textView.getPaint().measureText(str) + ((int) ((float) Math.ceil((double) context.getResources().getDisplayMetrics().density)));
    }

    public static final String withHashPrefix(String str) {
        b_2.j(str, "<this>");
        return !j_2.Q2(str, "#", false) ? b_2.A("#", str) : str;
    }

    public static final String getSeasonDescription() {
        List<Integer> settingSeason = SharedPreferencesUtils.INSTANCE.getSettingSeasons2();
        if (settingSeason.isEmpty()) {
            return GlobalKt.getFormattedString(R.string.no_limit_season);
        }
        String seasonString = CollectionsKt.joinToString(settingSeason, GlobalKt.getFormattedString(R.string.punctuation_chinese_comma), "", "", -1, "...", StringExtensionsKt$fromCustomSeasons$seasonString$1.INSTANCE);
        return settingSeason.size() > 1 ? GlobalKt.getFormattedString(R.string.setting_season_desc_short, seasonString) : GlobalKt.getFormattedString(R.string.setting_season_desc, seasonString);
    }

    public static final String formatTemperatureRange(double d2, double d3) {
        // The bounds round outward, low end down and high end up, so 12.7 and 20.2 become 12 and
        // 21 and the range still covers both values.
        return ItemOrderHelper.appendIntCharToString(new StringBuilder().append(((int) Math.floor(d2)) + "°~"), (int) Math.ceil(d3), (char) 176);
    }

    public static final String formatTemperature(double d2, boolean z) {
        // Only a stored 0 means Celsius; any other value gets the Fahrenheit label. The number
        // itself is not converted.
        String str = SharedPreferencesUtils.INSTANCE.getCalendarTemperatureUnit2() == 0 ? "°C" : "°F";
        // True rounds up and false rounds down, so 21.3 gives 22 or 21.
        if (z) {
            d2 = Math.ceil(d2);
        } else {
            d2 = Math.floor(d2);
        }
        return ToastUtil.appendIntStringToString(new StringBuilder(), (int) d2, str);
    }

    public static final String formatValueWithSymbol(float f2, String str) {
        b_2.j(str, "symbol");
        return ChangeSetChecker.formatWithSymbol(f2, str);
    }

    public static final String formatPercent(float f2, float f3) {
        // Uses the default locale, so the decimal separator may be a comma. Scaling 0.456 by 100
        // gives "45.6%".
        String format = String.format("%.1f%%", Arrays.copyOf(new Object[]{Float.valueOf(f2 * f3)}, 1));
        b_2.i(format, "format(format, *args)");
        return format;
    }

    public static String formatPercentDefault(float f2) {
        return formatPercent(f2, 1.0f);
    }

}
