/*
 * Describes a place for weather lookups by country, locality, sub-locality and coordinates. Its
 * fields are public and non-final, and equality and hashing cover all five of them.
 */
package app.model;

import java.util.Objects;

public final class WeatherLocation {
    /**
     * Every field can be reassigned after construction. A location changed while it sits in a
     * hash-based collection gets a different hash code from the one it was stored under.
     */
    public String country;
    public double latitude;
    public String locality;
    public double longitude;
    public String subLocality;

    /**
     * The fourth argument is longitude and the fifth is latitude, which reverses the usual
     * latitude-then-longitude order, so callers must pass them in this order.
     */
    public WeatherLocation(String country, String locality, String subLocality, double d, double d2) {
        this.country = country;
        this.locality = locality;
        this.subLocality = subLocality;
        this.longitude = d;
        this.latitude = d2;
    }

    /**
     * Prints the fields in the order country, locality, subLocality, longitude, latitude.
     */
    public final String toString() {
        StringBuilder m = ai.onnxruntime.a_2.l("WeatherLocation(country=");
        m.append((Object) this.country);
        m.append(", locality=");
        m.append((Object) this.locality);
        m.append(", subLocality=");
        m.append((Object) this.subLocality);
        m.append(", longitude=");
        m.append(this.longitude);
        m.append(", latitude=");
        return String.valueOf(m.append(this.latitude).append(')'));
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof WeatherLocation)) {
            return false;
        }
        WeatherLocation weatherLocation = (WeatherLocation) object;
        if (!Objects.equals(this.country, weatherLocation.country)) {
            return false;
        }
        if (!Objects.equals(this.locality, weatherLocation.locality)) {
            return false;
        }
        if (!Objects.equals(this.subLocality, weatherLocation.subLocality)) {
            return false;
        }
        // The doubles are boxed, so Double.equals applies: NaN equals NaN, while 0.0 and -0.0 are
        // unequal. This matches what Double.hashCode does.
        if (!Objects.equals(this.longitude, weatherLocation.longitude)) {
            return false;
        }
        return Objects.equals(this.latitude, weatherLocation.latitude);
    }

    /**
     * Folds the fields as h = h * 31 + fieldHash in the same order as equals, with a null string
     * contributing 0.
     */
    public final int hashCode() {
        String str = this.country;
        int result = ((str == null ? 0 : str.hashCode()) * 31) + (this.locality == null ? 0 : this.locality.hashCode());
        String str2 = this.subLocality;
        int result2 = result * 31;
        int subLocalityHash = str2 != null ? str2.hashCode() : 0;
        return ((((result2 + subLocalityHash) * 31) + Double.hashCode(this.longitude)) * 31) + Double.hashCode(this.latitude);
    }
}
