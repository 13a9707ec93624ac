/*
 * Shows an integer with the default locale's number grouping, or " --" for zero when asked.
 * Editing starts from the base class's ungrouped text and parses the typed text back with the same
 * locale format.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.ValueAdjusterInt;
import de.matthiasmann.twl.model.IntegerModel;

import java.text.NumberFormat;

/**
 * Integer adjuster that shows its value with locale-specific grouping.
 */
public final class NumberAdjuster extends ValueAdjusterInt {
	/**
	 * When true, a value of 0 is displayed as " --" instead of a number; other values are
	 * unaffected.
	 */
	public boolean showBlankWhenZero = false;

	public NumberAdjuster(IntegerModel model) {
		super(model);
	}

	@Override
	protected final String formatText() {
		if (showBlankWhenZero && getValue() == 0)
			return " --";
		else
			return NumberFormat.getNumberInstance().format(getValue());
	}

	@Override
	protected final String onEditStart() {
		// Starts editing from the base class's plain text, so the user does not have to edit
		// around grouping separators.
		return super.formatText();
	}

	@Override
	protected final boolean onEditEnd(final String text) {
		try {
			// Typed spaces become non-breaking spaces so they match locales that group digits with
			// that character. parse reads only a leading number, and intValue drops any fraction:
			// "12.7" in an English locale stores 12.
			final Number number = NumberFormat.getNumberInstance().parse(text.replace(' ', '\u00a0'));
			if (number != null) {
				setValue(number.intValue());
				return true;
			}
		} catch (final Exception e) {
			// unparsable input leaves the value unchanged
		}
		return false;
	}

	/**
	 * Returns null when the text would parse, or an error message for the edit field otherwise.
	 */
	@Override
	protected final String validateEdit(final String text) {

		try {
			final Number number = NumberFormat.getNumberInstance().parse(text.replace(' ', '\u00a0'));
			if (number == null) {
				return "Error";
			} else {
				number.intValue();
				return null;
			}
		} catch (final Exception e) {
			return e.toString();
		}
	}
}
