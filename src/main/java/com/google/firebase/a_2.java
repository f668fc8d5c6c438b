package com.google.firebase;

import app.model.PriceConversionResult;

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

    /**
     * price, recorded in recordedCode (null or empty means the main currency), with its amount in
     * mainCode; that amount is null when a rate is missing.
     */
    public static PriceConversionResult B(float price, String recordedCode, String mainCode, String rate, String mainRate) {
        String interpreted = recordedCode == null || recordedCode.isEmpty() ? mainCode : recordedCode;
        Double converted = n(price, interpreted, mainCode, rate, mainRate);
        return new PriceConversionResult(price, recordedCode, interpreted, mainCode, converted == null ? null : converted.floatValue());
    }
}
