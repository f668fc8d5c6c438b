/*
 * Works out which language the app should show and builds a context that uses it. getAppLanguage
 * reads the saved choice from the settings preferences and the device's primary locale, then turns
 * a "follow system" choice into English, Simplified Chinese or Traditional Chinese. getLocale maps
 * that language to a java.util.Locale. createLocalizedContext applies that locale as the process
 * default and to a copied resource configuration. Nothing is cached, so every call reads the
 * preferences and the system configuration again.
 */
package app.closet.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;
import java.util.Set;

import viewutil.ViewFinder;
import text.StringUtils;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.models.options.AppLanguage;

public final class LocaleUtils {
    public static final Locale getLocale(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final AppLanguage appLanguage = LocaleUtils.getAppLanguage(context);
        final Locale locale;
        String string;
        // A null locale tag falls back to "en", so a language without a tag still yields a usable
        // English locale.
        final String localeTag = appLanguage.getLocaleTag();
        if (localeTag != null) {
            string = localeTag;
        } else {
            string = "en";
        }
        locale = Locale.forLanguageTag(string);
        Intrinsics.checkNotNullExpressionValue(locale, "forLanguageTag(language.localeTag ?: \"en\")");
        return locale;
    }

    public static final AppLanguage getAppLanguage(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final AppLanguage storedLanguage;
        final Locale systemLocale;
        storedLanguage = LocaleUtils.getStoredLanguage(context);
        systemLocale = LocaleUtils.getSystemLocale();
        // The result is never FollowSystem: a stored concrete choice passes through unchanged, and
        // FollowSystem is always replaced by English or one of the two Chinese variants.
        return LocaleUtils.resolveAppLanguage(storedLanguage, systemLocale);
    }

    // Maps "follow system" to a concrete language; Chinese picks Traditional or Simplified by script, then region.
    private static AppLanguage resolveAppLanguage(
            final AppLanguage selectedLanguage,
            final Locale systemLocale
    ) {
        boolean isTraditionalChineseLocale;
        Intrinsics.checkNotNullParameter(selectedLanguage, "selectedLanguage");
        final Locale locale;
        final Set traditionalChineseRegions;
        if (selectedLanguage != AppLanguage.FollowSystem) {
            return selectedLanguage;
        }
        locale = systemLocale;
        final String languageCode = locale.getLanguage();
        Intrinsics.checkNotNullExpressionValue(languageCode, "locale.language");
        final Locale US = Locale.US;
        Intrinsics.checkNotNullExpressionValue(US, "US");
        // Lower-casing with Locale.US keeps the comparison independent of the device's own casing
        // rules.
        final String string2 = languageCode.toLowerCase(US);
        Intrinsics.checkNotNullExpressionValue(string2, "this as java.lang.String).toLowerCase(locale)");
        if (Intrinsics.areEqual(string2, "en")) {
            return AppLanguage.English;
        }
        // Every language other than English or Chinese also ends up as English, so English is the
        // catch-all.
        if (!Intrinsics.areEqual(string2, "zh")) {
            return AppLanguage.English;
        }
        isTraditionalChineseLocale = true;
        // Script wins over region: "zh-Hant-CN" resolves to Traditional and "zh-Hans-TW" to
        // Simplified.
        if (!StringUtils.textEquals(locale.getScript(), "Hant")) {
            if (StringUtils.textEquals(locale.getScript(), "Hans")) {
                isTraditionalChineseLocale = false;
            } else {
                // With no explicit script the region decides: "zh-HK" gives Traditional, while
                // "zh-CN", or a bare "zh" with an empty country, is not in the set and gives
                // Simplified.
                traditionalChineseRegions = ViewFinder.setOf(new String[]{"TW", "HK", "MO"});
                final String country2 = locale.getCountry();
                Intrinsics.checkNotNullExpressionValue(country2, "locale.country");
                final String string3 = country2.toUpperCase(US);
                Intrinsics.checkNotNullExpressionValue(string3, "this as java.lang.String).toUpperCase(locale)");
                isTraditionalChineseLocale = traditionalChineseRegions.contains(string3);
            }
        }
        return isTraditionalChineseLocale ? AppLanguage.TraditionalChinese : AppLanguage.SimplifiedChinese;
    }

    public static final AppLanguage getStoredLanguage(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final SharedPreferences preferences;
        final String string;
        AppLanguage storedLanguage;
        // Mode 0 is the private mode, so only this app can read the file.
        preferences = context.getSharedPreferences("tech.weldator.simplecloset.settings", 0);
        final String key = "language";
        string = preferences.getString(key, null);
        storedLanguage = null;
        // The first constant whose stored code equals the saved string is chosen; if none matches,
        // storedLanguage stays null and FollowSystem is returned.
        for (final AppLanguage next : AppLanguage.values()) {
            if (Intrinsics.areEqual(next.getStoredCode(), string)) {
                storedLanguage = next;
                break;
            }
        }
        return storedLanguage != null ? storedLanguage : AppLanguage.FollowSystem;
    }

    public static final Locale getSystemLocale() {
        final Locale locale;
        final Configuration configuration;
        // Resources.getSystem() reports the device configuration rather than this app's own, so an
        // in-app language choice does not affect the result.
        configuration = Resources.getSystem().getConfiguration();
        // Before API 24 the configuration holds a single locale; from 24 on, the first entry of
        // the locale list is the user's top preference.
        if (Build.VERSION.SDK_INT < 24) {
            locale = configuration.locale;
            Intrinsics.checkNotNullExpressionValue(locale, "{\n            @Suppress(\u2026guration.locale\n        }");
        } else {
            locale = configuration.getLocales().get(0);
            Intrinsics.checkNotNullExpressionValue(locale, "{\n            configuration.locales[0]\n        }");
        }
        return locale;
    }

    public static final Context createLocalizedContext(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        final Locale locale = LocaleUtils.getLocale(context);
        // Setting the JVM default changes locale-dependent formatting for the whole process, not
        // only for the returned context.
        Locale.setDefault(locale);
        // The configuration is copied so that the passed context's own resources are left
        // untouched.
        final Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        final Context context2 = context.createConfigurationContext(configuration);
        Intrinsics.checkNotNullExpressionValue(context2, "context.createConfigurationContext(configuration)");
        return context2;
    }
}
