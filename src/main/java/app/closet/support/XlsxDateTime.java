/*
 * Immutable date and time value whose constructor rejects out-of-range fields with
 * IllegalArgumentException. equals compares field by field, hashCode matches it, and toString
 * prints every field.
 */
package app.closet.support;

import app.util.ItemOrderHelper;

public final class XlsxDateTime {
    public final int year;
    public final int month;
    public final int day;
    public final int hour;
    public final int minute;
    public final int second;

    /**
     * Checks run in the order month, day, hour, minute, second, and the first failure throws. Day
     * is checked only against 1 to 31, not against the month's length, and year is not checked, so
     * month 2 with day 31 is accepted.
     */
    public XlsxDateTime(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        boolean valid = true;
        if (!(1 <= month && month < 13)) {
            throw new IllegalArgumentException("Month must be between 1 and 12".toString());
        } else if (!(1 <= day && day < 32)) {
            throw new IllegalArgumentException("Day must be between 1 and 31".toString());
        } else if (!(hour >= 0 && hour < 24)) {
            throw new IllegalArgumentException("Hour must be between 0 and 23".toString());
        } else if (!(minute >= 0 && minute < 60)) {
            throw new IllegalArgumentException("Minute must be between 0 and 59".toString());
        } else if (second < 0 || second >= 60) {
            valid = false;
        }
        if (!valid) {
            throw new IllegalArgumentException("Second must be between 0 and 59".toString());
        }
    }

    @Override
    public final String toString() {
        // Builds XlsxDateTime(year=..., month=..., day=..., hour=..., minute=..., second=...) with
        // the closing parenthesis appended after second.
        return ItemOrderHelper.appendAndBuild(ai.onnxruntime.a_2.l("XlsxDateTime(year=").append(this.year)
                .append(", month=").append(this.month)
                .append(", day=").append(this.day)
                .append(", hour=").append(this.hour)
                .append(", minute=").append(this.minute)
                .append(", second="), this.second, ')');
    }

    @Override
    public final int hashCode() {
        // Folds the six fields with multiplier 31 in the order equals compares them, so equal
        // values hash equally. Overflow simply wraps.
        return (((((((((this.year * 31) + this.month) * 31) + this.day) * 31) + this.hour) * 31) + this.minute) * 31) + this.second;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof XlsxDateTime)) {
            return false;
        }
        XlsxDateTime other = (XlsxDateTime) obj;
        if (this.year != other.year) {
            return false;
        }
        if (this.month != other.month) {
            return false;
        }
        if (this.day != other.day) {
            return false;
        }
        if (this.hour != other.hour) {
            return false;
        }
        if (this.minute != other.minute) {
            return false;
        }
        return this.second == other.second;
    }
}
