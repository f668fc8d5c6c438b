/*
 * Carries an optional weather value and date to the weather-compose screen. Both fields are
 * mutable and nullable, and both take part in equality, hashing and toString.
 */
package app.callbacks;

import java.util.Date;

import app.model2.Weather;
import java.util.Objects;

public final class ComposeWeatherIntentExtra {
    public final String toString() {
        return ai.onnxruntime.a_2.l("ComposeWeatherIntentExtra(weather=").append(this.weather).append(", date=").append(this.date).append(')').toString();
    }

    public ComposeWeatherIntentExtra() {
        this.weather = null;
        this.date = null;
    }

    public ComposeWeatherIntentExtra(Weather weather, Date date) {
        this.weather = weather;
        this.date = date;
    }

    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ComposeWeatherIntentExtra)) {
            return false;
        }
        ComposeWeatherIntentExtra composeWeatherIntentExtra = (ComposeWeatherIntentExtra)object;
        // Objects.equals treats two nulls as equal and one null as different, so a missing weather
        // matches only another missing weather.
        if (!Objects.equals(this.weather, composeWeatherIntentExtra.weather)) {
            return false;
        }
        if (!Objects.equals(this.date, composeWeatherIntentExtra.date)) {
            return false;
        }
        return true;
    }

    /**
     * The hash is 31 times the weather hash plus the date hash, with 0 used for each null field;
     * two nulls give 0, and a null weather with date hash 5 gives 5.
     */
    public final int hashCode() {
        int n = 0;
        int n2 = this.weather == null ? 0 : this.weather.hashCode();
        int n3 = n2 * 31;
        if (this.date != null) {
            n = this.date.hashCode();
        }
        return n3 + n;
    }

    public Weather weather;
    public Date date;
}
