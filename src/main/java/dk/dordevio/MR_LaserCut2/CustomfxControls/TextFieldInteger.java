/*
 * Installs an integer-only filter and a formatter starting at 0 on the TextField passed in, then
 * writes and reads that field's value as an int. The formatting lives on the passed field, not on
 * this control itself, so the passed field is the one to show.
 */
package dk.dordevio.MR_LaserCut2.CustomfxControls;

import java.util.function.UnaryOperator;

import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.util.converter.IntegerStringConverter;

/*
	Integer sibling of TextFieldDouble: wraps an injected TextField.
*/
public class TextFieldInteger extends TextField {
	TextField _tf;

	public TextFieldInteger(TextField tf) {
		_tf = tf;
		UnaryOperator<TextFormatter.Change> integerFilter = (change) -> {
			// Any optional sign followed by digits passes, so empty text or a lone "+" or "-" is
			// allowed while typing. Returning null rejects the change and keeps the old text.
			if (change.getControlNewText().matches("^[+-]?[0-9]*$")) {
				return change;
			}
			return null;
		};

		_tf.setTextFormatter(new TextFormatter<>(new IntegerStringConverter(), 0, integerFilter));
	}

	public void setIntValue(int value) {
		TextFormatter<Integer> formatter = (TextFormatter<Integer>) _tf.getTextFormatter();
		formatter.setValue(value);
	}

	public int getIntValue() {
		TextFormatter<Integer> formatter = (TextFormatter<Integer>) _tf.getTextFormatter();
		Integer value = formatter.getValue();
		// A null formatter value, as empty text gives, reads as 0.
		return value == null ? 0 : value;
	}
}
