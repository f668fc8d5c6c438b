/*
 * Holds the data handed to a calendar timeline screen: an optional list of dates, a content type,
 * and an optional low and high temperature. The no-argument form gives an empty filter with
 * Undefined content type. Value-based equals and hashCode let two extras built from equal values
 * match.
 */
package app.callbacks;

import java.util.Date;
import java.util.List;

import tech.weldator.simplecloset.enums.ContentType;
import kotlin.jvm.internal.Intrinsics;
import java.util.Objects;

public final class CalendarTimelineIntentExtra {

    public final List<Date> dates;
    public final ContentType contentType;
    public final Double lowTemp;
    public final Double highTemp;

    /**
     * Every optional field starts null and the content type falls back to Undefined.
     */
    public CalendarTimelineIntentExtra() {
        ContentType contentType = ContentType.Undefined;
        Intrinsics.checkNotNullParameter(contentType, "contentType");
        this.dates = null;
        this.contentType = contentType;
        this.lowTemp = null;
        this.highTemp = null;
    }

    /**
     * Stores the list reference as given. contentType is not checked here, but hashCode
     * dereferences it, so callers must pass a non-null value.
     */
    public CalendarTimelineIntentExtra(List<? extends Date> dates, ContentType contentType, Double lowTemp, Double highTemp) {
        this.dates = (List<Date>) dates;
        this.contentType = contentType;
        this.lowTemp = lowTemp;
        this.highTemp = highTemp;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CalendarTimelineIntentExtra)) {
            return false;
        }
        CalendarTimelineIntentExtra calendarTimelineIntentExtra = (CalendarTimelineIntentExtra) other;
        if (!Objects.equals(this.dates, calendarTimelineIntentExtra.dates)) {
            return false;
        }
        if (this.contentType != calendarTimelineIntentExtra.contentType) {
            return false;
        }
        if (!Objects.equals(this.lowTemp, calendarTimelineIntentExtra.lowTemp)) {
            return false;
        }
        return Objects.equals(this.highTemp, calendarTimelineIntentExtra.highTemp);
    }

    @Override
    public final int hashCode() {
        List<Date> list = this.dates;
        // Each nullable field contributes 0 when null. With dates, lowTemp and highTemp all null,
        // the result is contentType.hashCode() times 31 times 31, that is times 961.
        int hashCode = (this.contentType.hashCode() + ((list == null ? 0 : list.hashCode()) * 31)) * 31;
        Double d = this.lowTemp;
        int hashCode2 = (hashCode + (d == null ? 0 : d.hashCode())) * 31;
        Double d2 = this.highTemp;
        return hashCode2 + (d2 != null ? d2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder u = ai.onnxruntime.a_2.l("CalendarTimelineIntentExtra(dates=");
        u.append(this.dates);
        u.append(", contentType=");
        u.append(this.contentType);
        u.append(", lowTemp=");
        u.append(this.lowTemp);
        u.append(", highTemp=");
        u.append(this.highTemp);
        u.append(')');
        return u.toString();
    }
}
