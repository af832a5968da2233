package com.fenridex.gjmz.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Rounds and formats amounts. The texts use a point as the decimal separator whatever the locale, and no
 * grouping, so that they parse back as numbers.
 */
public class MoneyUtil {

    private static final DecimalFormatSymbols SYMBOLS = DecimalFormatSymbols.getInstance(Locale.US);

    /** Half-up rounding to scale decimal places: round(1.235, 2) is 1.24. */
    public static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** At most two decimals, trailing zeros dropped: 12.0 is "12", 0.5 is "0.5". */
    public static String format(double value) {
        return new DecimalFormat("#0.##", SYMBOLS).format(value);
    }

    /** Always two decimals: 3 is "3.00". */
    public static String formatMoney(double value) {
        return new DecimalFormat("0.00", SYMBOLS).format(value);
    }

    public static boolean isEqual(double a, double b) {
        return BigDecimal.valueOf(a).compareTo(BigDecimal.valueOf(b)) == 0;
    }
}
