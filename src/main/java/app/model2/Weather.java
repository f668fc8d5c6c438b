/*
 * Stores one weather record: a location, minimum and maximum temperatures in both Celsius and
 * Fahrenheit, humidity, rain chance, three texts and a date. setMinTemp and setMaxTemp take
 * Celsius and store both units. The display getters pick one stored unit from a saved setting, so
 * both units must be written together for the display to agree.
 */
package app.model2;

import io.realm.j2_2;

import java.util.Date;

import tech.weldator.simplecloset.utils.SharedPreferencesUtils;

public class Weather extends io.realm.a0_2 implements j2_2 {
    public int id;

    public String location;

    public double minTempC;

    public double maxTempC;

    public double minTempF;

    public double maxTempF;

    public double humidity;

    public double rainChance;

    public String condition;

    public String summary;

    public String note;

    public Date date;

    /**
     * Sets only id to 0; every temperature starts at 0.0 in both units, and the strings and the
     * date stay null.
     */
    public Weather(){
        this.realmSet$id(0);
    }

    /**
     * Returns Celsius when the unit setting is 0, and Fahrenheit for any other value.
     */
    public final double getDisplayMinTemp() {
        return SharedPreferencesUtils.INSTANCE.getCalendarTemperatureUnit2() == 0 ? this.f0() : this.U0();
    }

    public final double getDisplayMaxTemp() {
        return SharedPreferencesUtils.INSTANCE.getCalendarTemperatureUnit2() == 0 ? this.u0() : this.N0();
    }

    /**
     * Stores the Celsius value as given plus its Fahrenheit form. Calling realmSet$minTempC alone
     * would leave minTempF unchanged, so the Fahrenheit display would show a stale value.
     */
    public final void setMinTemp(double celsiusTemp) {
        this.realmSet$minTempC(celsiusTemp);
        // Fahrenheit is C × 9 / 5 + 32: 20 °C stores 68 °F, and -40 °C stores -40 °F.
        this.realmSet$minTempF(celsiusTemp * (double)9 / (double)5 + (double)32);
    }

    public final void setMaxTemp(double celsiusTemp) {
        this.realmSet$maxTempC(celsiusTemp);
        this.realmSet$maxTempF(celsiusTemp * (double)9 / (double)5 + (double)32);
    }

    @Override
    public int a() {
        return this.id;
    }

    @Override
    public String D0() {
        return this.location;
    }

    @Override
    public double f0() {
        return this.minTempC;
    }

    @Override
    public double u0() {
        return this.maxTempC;
    }

    @Override
    public double U0() {
        return this.minTempF;
    }

    @Override
    public double N0() {
        return this.maxTempF;
    }

    @Override
    public double b1() {
        return this.humidity;
    }

    @Override
    public double V() {
        return this.rainChance;
    }

    @Override
    public String R0() {
        return this.condition;
    }

    @Override
    public String r1() {
        return this.summary;
    }

    @Override
    public String Z0() {
        return this.note;
    }

    @Override
    public Date j() {
        return this.date;
    }

    public void realmSet$id(int value) {
        this.id = value;
    }

    public void realmSet$location(String value) {
        this.location = value;
    }

    public void realmSet$minTempC(double value) {
        this.minTempC = value;
    }

    public void realmSet$maxTempC(double value) {
        this.maxTempC = value;
    }

    public void realmSet$minTempF(double value) {
        this.minTempF = value;
    }

    public void realmSet$maxTempF(double value) {
        this.maxTempF = value;
    }

    public void realmSet$humidity(double value) {
        this.humidity = value;
    }

    public void realmSet$rainChance(double value) {
        this.rainChance = value;
    }

    public void realmSet$condition(String value) {
        this.condition = value;
    }

    public void realmSet$summary(String value) {
        this.summary = value;
    }

    public void realmSet$note(String value) {
        this.note = value;
    }

    public void realmSet$date(Date value) {
        this.date = value;
    }
}
