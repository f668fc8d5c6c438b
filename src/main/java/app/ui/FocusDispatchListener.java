/*
 * Reports the end of editing when a filter or price field loses focus, with kind choosing how
 * target is read. Kind 0 treats target as a PriceFilterSectionView and asks it to notify its
 * filter change; any other kind treats it as a DetailPriceView and, if an end-editing listener is
 * set, passes it the trimmed text of the binding's text view.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import tech.weldator.simplecloset.widget.DetailPriceView;
import kotlin.text.StringsKt;

public final class FocusDispatchListener implements View.OnFocusChangeListener {
    public final int kind;
    public final LinearLayout target;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // A target whose class does not match its kind fails with a ClassCastException at the
        // cast.
        switch (kind) {
            case 0: {
                PriceFilterSectionView self = (PriceFilterSectionView) target;
                Intrinsics.checkNotNullParameter(self, "this$0");

                if (!hasFocus) {
                    self.notifyFilterChanged();
                }
                break;
            }
            default: {
                DetailPriceView self = (DetailPriceView) target;
                int defaultInputType = DetailPriceView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(self, "this$0");

                // Gaining focus does nothing in either branch.
                if (!hasFocus) {
                    Function1 callback = self.getOnEndEditingListener();
                    if (callback != null) {
                        String text = StringsKt.trim(self.getBinding().textView.getText()).toString();
                        callback.invoke(text);
                    }
                }
                break;
            }
        }
    }

    public FocusDispatchListener(LinearLayout target, int kind) {
        this.kind = kind;
        this.target = target;
    }

}
