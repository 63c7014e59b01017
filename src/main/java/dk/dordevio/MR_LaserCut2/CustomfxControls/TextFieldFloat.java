/*
 * Float version of the double field wrapper. It installs JavaFX's FloatStringConverter and an
 * input filter on a given TextField, starting at 0.0. It scales the shown value by currentScale in
 * the same way; setFloatValue resets the scale to 1, and the Raw methods skip it.
 */
package dk.dordevio.MR_LaserCut2.CustomfxControls;

import java.util.function.UnaryOperator;

import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.util.converter.FloatStringConverter;

public class TextFieldFloat extends TextField {
	TextField _tf;
	int currentScale;
	
	public TextFieldFloat(TextField tf) {
		_tf = tf;
		UnaryOperator<TextFormatter.Change> floatFilter = (change) -> {
			String newText = change.getControlNewText();
		  // Unlike the double version, only '.' is accepted as separator whatever the locale; "",
		  // "-" and "." still pass so typing can continue.
		  if (newText.matches("^[+-]?[0-9]*[.]?[0-9]*$")) {
		    return change;
		  }
		  return null;
		};

		_tf.setTextFormatter(new TextFormatter<>(new FloatStringConverter(), 0.0f, floatFilter));
		currentScale = 1;
	}
	
	public void setFloatValue(float value) {
		TextFormatter<Float> formatter = (TextFormatter<Float>) _tf.getTextFormatter();
		formatter.setValue(value);
		currentScale = 1;
	}

	public float getFloatValue() {
		TextFormatter<Float> formatter = (TextFormatter<Float>) _tf.getTextFormatter();
		float value = formatter.getValue();
		if (currentScale != 1)
			value *= currentScale;
		return value;
	}
	
	public void setFloatValueRaw(float value) {
		TextFormatter<Float> formatter = (TextFormatter<Float>) _tf.getTextFormatter();
		formatter.setValue(value);
	}

	public float getFloatValueRaw() {
		TextFormatter<Float> formatter = (TextFormatter<Float>) _tf.getTextFormatter();
		Float value = formatter.getValue();
		return value;
	}
	
	public void setScale(int scale) {
		// The shown value is first multiplied by the old factor and then divided by the new one,
		// e.g. 10.0 shown at scale 1 becomes 2.5 after setScale(4).
		float value = getFloatValueRaw();
		if (currentScale != 1)
			value *= currentScale;
		if (scale != 1)
			value /= scale;
		
		currentScale = scale;
		setFloatValueRaw(value);
	}
}
