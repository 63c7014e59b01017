/*
 * Attaches a Double TextFormatter to a given TextField and keeps a display scale for it.
 * Construction installs a filter that vetoes any edit whose result is not a signed decimal using
 * the locale's separator, together with the converter above. The getters and setters then read and
 * write that formatter's value. setScale divides the shown value by a factor that getDoubleValue
 * multiplies back in, while the Raw methods ignore the factor.
 */
package dk.dordevio.MR_LaserCut2.CustomfxControls;

import java.text.DecimalFormatSymbols;
import java.util.function.UnaryOperator;

import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

public class TextFieldDouble extends TextField {
	/**
	 * The field actually edited; every method works on its formatter rather than on this object's
	 * own text.
	 */
	TextField _tf;
	int currentScale;

	public TextFieldDouble(TextField tf) {
		int numberOfDecimals = 3;
		contruct(tf, numberOfDecimals);
	}
  public TextFieldDouble(TextField tf, int decimalPlaces) {
	  contruct(tf, decimalPlaces);
  }

	void contruct(TextField tf, int decimalPlaces) {
		
		DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
		char decSep = otherSymbols.getDecimalSeparator();
		// Partial input passes so typing can go on: with '.' as separator "", "-", "12.", ".5" and
		// "-3.25" match, while "1.2.3" and "1e5" do not.
		String regexp = "^[+-]?[0-9]*([" + decSep + "][0-9]*)?$";

		_tf = tf;
		UnaryOperator<TextFormatter.Change> doubleFilter = (change) -> {

			String newText = change.getControlNewText();
		  if (newText.matches(regexp)) {
		    return change;
		  }
		  // Returning null discards the edit and leaves the previous text in place.
		  return null;
		};

		// The casts to TextFormatter<Double> in the other methods rely on this formatter staying
		// installed on the field.
		_tf.setTextFormatter(new TextFormatter<>(new Double3StringConverter(decimalPlaces), 0.0, doubleFilter));
		currentScale = 1;
	}
	
	public void setDoubleValue(double value) {
		TextFormatter<Double> formatter = (TextFormatter<Double>) _tf.getTextFormatter();
		formatter.setValue(value);
		// Resetting the factor makes the given value both the shown and the real value.
		currentScale = 1;
	}

	public double getDoubleValue() {
		TextFormatter<Double> formatter = (TextFormatter<Double>) _tf.getTextFormatter();
		Double value = formatter.getValue();
		// Example: after setDoubleValue(1000) and setScale(10) the formatter holds 100, and this
		// returns 100 * 10 = 1000.
		if (currentScale != 1)
			value = value * currentScale;
		return value;
	}
	
	/**
	 * Leaves currentScale as it is, so the value is taken as already divided by it.
	 */
	public void setDoubleValueRaw(double value) {
		TextFormatter<Double> formatter = (TextFormatter<Double>) _tf.getTextFormatter();
		formatter.setValue(value);
	}

	public double getDoubleValueRaw() {
		TextFormatter<Double> formatter = (TextFormatter<Double>) _tf.getTextFormatter();
		Double value = formatter.getValue();
		return value;
	}
	
	public void setScale(int scale) {
		double value = getDoubleValueRaw();
		// Recovers the real value with the old factor before dividing by the new one, so going
		// from scale 10 back to 1 turns 100 into 1000 again.
		if (currentScale != 1)
			value *= currentScale;
		if (scale != 1)
			value /= scale;
		
		currentScale = scale;
		setDoubleValueRaw(value);
	}
  
}
