/*
 * Converts between Double values and text for a JavaFX TextFormatter. It uses a DecimalFormat in
 * the default locale, with a pattern picked from the decimal count. Formatting cuts off extra
 * digits, and parsing falls back to Double.parseDouble when DecimalFormat cannot read the text.
 */
package dk.dordevio.MR_LaserCut2.CustomfxControls;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;

import javafx.util.StringConverter;

public class Double3StringConverter extends StringConverter<Double> {
	int decimals = 3;
	DecimalFormat df = null;

	public Double3StringConverter(int decimalPlaces) {
		decimals = decimalPlaces;
		// Only 3 and 2 get their own patterns; any other count, such as 0 or 4, shows one forced
		// decimal, so 7 becomes "7.0".
		if (decimals == 3)
			df = new DecimalFormat("#0.0##");
		else if (decimals == 2)
			df = new DecimalFormat("#0.0#");
		else
			df = new DecimalFormat("#0.0");

		// DOWN truncates toward zero instead of rounding: with 3 decimals 1.2349 shows as "1.234"
		// and -1.2349 as "-1.234".
		df.setRoundingMode(RoundingMode.DOWN);
	}

	@Override
	public Double fromString(String s) {
		Double d = 0.0;
		try {
			Number n = df.parse(s);
			d = n.doubleValue();
		} catch (ParseException pe) {
			// Reached when no number can be read at the start of the text; for an empty string
			// Double.parseDouble then throws NumberFormatException out of this method.
			d = Double.parseDouble(s);
		}
		return d;
	}

	@Override
	public String toString(Double d) {
		String s = df.format(d);
		return s;
	}
}
