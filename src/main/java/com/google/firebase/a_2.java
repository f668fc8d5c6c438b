package com.google.firebase;

/**
 * An app class that R8 parked in Firebase's package (see OUTSIDE.md): here its currency
 * conversion.
 */
public final class a_2 {

    /**
     * amount in currency code, converted to baseCode. Each rate is how many units of its currency
     * one unit of the rates' common base buys, kept as text. Null when a rate is missing, not a
     * number or zero.
     */
    public static Double n(float amount, String code, String baseCode, String rate, String baseRate) {
        if (code != null && code.equals(baseCode)) {
            return (double) amount;
        }
        Double from = parseRate(rate);
        Double to = parseRate(baseRate);
        if (from == null || to == null) {
            return null;
        }
        return amount / from * to;
    }

    private static Double parseRate(String rate) {
        if (rate == null) {
            return null;
        }
        try {
            double value = Double.parseDouble(rate.trim());
            return value == 0.0 || Double.isNaN(value) || Double.isInfinite(value) ? null : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
