/*
 * Handles a tap on one language row. Picking the language that is already selected only closes the
 * popup. Any other choice is written to the "tech.weldator.simplecloset.settings" preferences. The
 * application context then gets the locale returned by LocaleUtils, currencies are reloaded, the
 * popup closes and a LanguageOptionsAction for the adapter and row is queued through
 * GlobalKt.runSoon. The preference is applied before LocaleUtils.getLocale is called.
 */
package tech.weldator.simplecloset.models.options;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import app.options.LanguageModel;
import app.options.LanguageOptions;

import tech.weldator.simplecloset.utils.CurrencyManager;
import tech.weldator.simplecloset.utils.GlobalKt;

import app.closet.support.LocaleUtils;
import kotlin.jvm.internal.Intrinsics;

/** Click listener for a language option row: stores the chosen language,
 * applies its locale and reloads the currencies. */
public final class LanguageClickHandler implements View.OnClickListener {
  /**
   * Row, adapter and list are fixed at construction; the list is used only to reach a Context.
   */
  public final LanguageModel item;
  public final LanguageOptions adapter;
  public final RecyclerView recyclerView;

  public LanguageClickHandler(LanguageModel item, LanguageOptions adapter, RecyclerView recyclerView) {
    this.item = item;
    this.adapter = adapter;
    this.recyclerView = recyclerView;
  }

  @Override public final void onClick(View v) {
    LanguageModel it = item;
    LanguageOptions langOptions = adapter;
    View recyclerView = this.recyclerView;
    Intrinsics.checkNotNullParameter(langOptions, "this$0");
    Intrinsics.checkNotNullParameter(recyclerView, "$recyclerView");
    AppLanguage language = it.language;
    // Languages are compared by reference, so reselecting the current language changes no
    // preference or locale.
    if (language == langOptions.getSelectedLanguage()) {
      langOptions.dismissPopup();
    } else {
      Context context = recyclerView.getContext();
      Intrinsics.checkNotNullExpressionValue(context, "recyclerView.context");
      AppLanguage selectedLanguage = language;
      Intrinsics.checkNotNullParameter(selectedLanguage, "language");
      SharedPreferences.Editor edit = context.getSharedPreferences("tech.weldator.simplecloset.settings", 0).edit();
      // A language with no stored code removes the "language" key instead of writing a value.
      if (selectedLanguage.getStoredCode() == null) {
        edit.remove("language");
      } else {
        edit.putString("language", selectedLanguage.getStoredCode());
      }
      // apply() updates the in-memory preferences at once and writes to disk in the background, so
      // the code below does not wait for the disk write.
      edit.apply();
      // The application context is used so the new locale reaches the app-wide Resources, not only
      // the list's context.
      Context context2 = recyclerView.getContext().getApplicationContext();
      Intrinsics.checkNotNullExpressionValue(context2, "recyclerView.context.applicationContext");
      Locale locale = LocaleUtils.getLocale(context2);
      // The JVM default locale is set as well as the resource configuration, so Locale-based
      // formatting and resource lookup both use the new language.
      Locale.setDefault(locale);
      Resources ctxRes = context2.getResources();
      // The current configuration is copied and only its locale changed, so other settings such as
      // screen metrics are kept when updateConfiguration applies it.
      Configuration configuration = new Configuration(ctxRes.getConfiguration());
      configuration.setLocale(locale);
      ctxRes.updateConfiguration(configuration, ctxRes.getDisplayMetrics());
      // Currencies are reloaded only after the locale and configuration are updated.
      CurrencyManager.INSTANCE.loadCurrencies();
      langOptions.dismissPopup();
      // The follow-up action is queued after the popup is dismissed rather than run inline.
      GlobalKt.runSoon(new LanguageOptionsAction(langOptions, it));
    }
  }
}
