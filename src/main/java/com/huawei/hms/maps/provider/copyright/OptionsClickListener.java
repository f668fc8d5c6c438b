/*
 * Runs one of three click actions chosen by the type code given at construction, casting the
 * stored object to match. Type 1 forwards a done-button click to an adapter, and type 2 closes a
 * currency popup and reports the default currency. Every other code runs a passcode view's
 * optional biometric callback.
 */
package com.huawei.hms.maps.provider.copyright;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.adapters.CalendarTodayAdapter;
import tech.weldator.simplecloset.models.options.CurrencyOptions;
import tech.weldator.simplecloset.widget.PasscodeInputView;

import dates.DateUtils;
import viewutil.ViewFinder;

public final class OptionsClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch; fixed at construction.
     */
    public final int type;
    public final Object view;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 1:
                ((CalendarTodayAdapter) this.view).dispatchAction(R.id.doneButton, view);
                return;
            case 2:
                // Dismisses first, then reports the follow-default entry. onConfirm is optional and is
                // skipped when null.
                CurrencyOptions currencyOptions = (CurrencyOptions) this.view;
                Intrinsics.checkNotNullParameter(currencyOptions, "this$0");
                currencyOptions.dismissPopup();
                Function1 function1 = currencyOptions.onConfirm;
                if (function1 != null) {
                    // The callback receives a one-element list holding DateUtils.DEFAULT_CURRENCY.
                    function1.invoke(ViewFinder.arrayListWith(DateUtils.DEFAULT_CURRENCY));
                }
                return;
            default:
                PasscodeInputView passcodeInputView = (PasscodeInputView) this.view;
                Intrinsics.checkNotNullParameter(passcodeInputView, "this$0");
                // Every code other than 1 and 2 lands here; when the biometric callback is null,
                // the click does nothing.
                Function0<Unit> function0 = passcodeInputView.getOnBiometricRequested();
                if (function0 != null) {
                    function0.invoke();
                }
                return;
        }
    }

    public OptionsClickListener(Object obj, int i) {
        this.type = i;
        this.view = obj;
    }
}
