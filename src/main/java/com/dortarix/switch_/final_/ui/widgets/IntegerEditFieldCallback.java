/*
 * Callback attached by IntegerEditField that, on each edit event, reads the owner's value and
 * rewrites the text to the nearer bound when the value falls outside minValue..maxValue.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.EditField;

final class IntegerEditFieldCallback implements EditField.Callback {
	final int minValue;
	final int maxValue;
	final IntegerEditField owner;
	
	IntegerEditFieldCallback(IntegerEditField owner) {
		this.owner = owner;
		this.minValue = Integer.MIN_VALUE;
		this.maxValue = Integer.MAX_VALUE;
	}
    
	@Override
	public final void callback(int key) {
		// getValue may itself reset unparsable text to 0 before the bounds are checked.
		int value = this.owner.getValue();
		
		if (value < this.minValue)
			this.owner.setText(this.minValue + "");
		else if (value > this.maxValue)
			this.owner.setText(this.maxValue + "");
	}
}
