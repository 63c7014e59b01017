package dk.dordevio.MR_LaserCut2.Helpers;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/*
    Number formatting for SVG and file names: '.' as decimal separator whatever the locale.
*/
public class FormattingHelper {

    /**
     * Locale.ROOT keeps '.' as the decimal separator; a locale decimal comma would break SVG
     * numbers.
     */
    private static final DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ROOT);

    // up to 4 decimals, trailing zeros dropped
    public static String fd(double value) {
        // For example, 1.5 gives "1.5", 2.0 gives "2", and 0.123456 gives "0.1235".
        return new DecimalFormat("0.####", symbols).format(value);
    }

    public static String fd1(double value) {
        // Always exactly one decimal, so 2.0 gives "2.0".
        return String.format(Locale.ROOT, "%.1f", value);
    }

    public static String fd2(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    public static String fd3(double value) {
        return String.format(Locale.ROOT, "%.3f", value);
    }
}
