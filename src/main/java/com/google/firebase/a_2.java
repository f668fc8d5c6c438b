package com.google.firebase;

import app.model.PriceConversionResult;

/**
 * The app's own class that R8 parked in this package (not Firebase code): here the price
 * conversion into the main currency.
 */
public final class a_2 {

    /**
     * Converts price, recorded in recordedCode (null or empty means the main currency), into
     * mainCode. The rates are a currency's units per one unit of the common base, as text; a
     * missing, unreadable or zero rate leaves the converted amount null.
     */
    public static PriceConversionResult B(float price, String recordedCode, String mainCode, String rate, String mainRate) {
        String interpreted = recordedCode == null || recordedCode.isEmpty() ? mainCode : recordedCode;
        Float converted = null;
        if (interpreted.equals(mainCode)) {
            converted = price;
        } else {
            try {
                double from = Double.parseDouble(rate);
                double to = Double.parseDouble(mainRate);
                if (from != 0) {
                    converted = (float) (price * to / from);
                }
            } catch (NullPointerException | NumberFormatException e) {
                converted = null;
            }
        }
        return new PriceConversionResult(price, recordedCode, interpreted, mainCode, converted);
    }
}
