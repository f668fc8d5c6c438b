package dates;

import java.util.Date;

/** A span of days, both ends included. */
public final class DateRange {
    public final Date start;
    public final Date end;

    public DateRange(Date start, Date end) {
        this.start = start;
        this.end = end;
    }
}
