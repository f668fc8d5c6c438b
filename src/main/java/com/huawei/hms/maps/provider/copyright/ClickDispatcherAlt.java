/*
 * Routes view clicks by the type code fixed at construction. Type 1 forwards to the calendar
 * adapter tagged with the weather view id, type 2 finishes the activity, and any other value runs
 * the optional callback of a wear-dates view. The target is cast in each case, so the object
 * passed in must match its type code or the click throws ClassCastException.
 */
package com.huawei.hms.maps.provider.copyright;

import android.view.View;

import kotlin.Unit;

import tech.weldator.simplecloset.R;
import tech.weldator.simplecloset.adapters.CalendarTodayAdapter;
import tech.weldator.simplecloset.core.base.BaseActivity;
import tech.weldator.simplecloset.widget.DetailWearDatesView;

public final class ClickDispatcherAlt implements View.OnClickListener {
    public final int type;
    public final Object target;

    // 按 type 分发到各自的点击处理
    @Override
    public final void onClick(final View view) {
        switch (type) {
            // Type 0 (map SDK logo click) is in SdkCopyrightClicks.
            case 1:
                ((CalendarTodayAdapter) target).dispatchAction(R.id.weatherView, view);
                break;
            case 2:
                ((BaseActivity) target).finish();
                break;
            default: {
                // A null callback means no action was set, and the click is then ignored.
                kotlin.jvm.functions.Function0<Unit> clickAction = ((DetailWearDatesView) target).getOnClickListener();
                if (clickAction != null) {
                    clickAction.invoke();
                }
                break;
            }
        }
    }

    public ClickDispatcherAlt(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }
}
