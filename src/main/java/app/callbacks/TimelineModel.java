/*
 * Value object for one timeline entry: a date, optional weather, the entry's items and whether
 * details are shown. Equality and hashing cover all four fields, so two entries built from the
 * same values are treated as the same.
 */
package app.callbacks;

import java.util.Date;
import java.util.List;

import app.model2.Weather;
import app.util.ToastUtil;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class TimelineModel {

    public final Date date;
    public final Weather weather;
    public final List<Object> items;
    public final boolean showDetail;

    /**
     * Only date is checked for null. items is not checked, yet hashCode calls items.hashCode(), so
     * it must be non-null; weather may be null.
     */
    public TimelineModel(Date date, Weather weather, List<? extends Object> items, boolean showDetail) {
        Intrinsics.checkNotNullParameter(date, "date");
        this.date = date;
        this.weather = weather;
        // The list is kept by reference, so later changes to it change this model's equality and
        // hash.
        this.items = (List<Object>) items;
        this.showDetail = showDetail;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TimelineModel)) {
            return false;
        }
        TimelineModel timelineModel = (TimelineModel) other;
        if (!Objects.equals(this.date, timelineModel.date)) {
            return false;
        }
        if (!Objects.equals(this.weather, timelineModel.weather)) {
            return false;
        }
        if (!Objects.equals(this.items, timelineModel.items)) {
            return false;
        }
        return this.showDetail == timelineModel.showDetail;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.date.hashCode() * 31;
        Weather weather = this.weather;
        // Weather contributes 0 when null, and showDetail adds 1 or 0 after the last multiply by
        // 31.
        return ((this.items.hashCode() + ((hashCode + (weather == null ? 0 : weather.hashCode())) * 31)) * 31) + (this.showDetail ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder u = ai.onnxruntime.a_2.l("TimelineModel(date=");
        u.append(this.date);
        u.append(", weather=");
        u.append(this.weather);
        u.append(", items=");
        u.append(this.items);
        u.append(", showDetail=");
        return ToastUtil.appendAndClose(u, this.showDetail, ')');
    }
}
