/*
 * Edit field whose getValue turns its text into an int, with an attached callback that clamps the
 * text to the field's range after each edit.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.EditField;

public final class IntegerEditField extends EditField {
	private final int maxValue;
	private final int minValue;
	private final int defaultValue;
    
	public IntegerEditField() {
		this((byte) 0);
    }
    
    private IntegerEditField(byte integer) {
        super();
        this.setTheme("editfield");
        this.setText("0");
        this.defaultValue = 0;
        this.minValue = Integer.MIN_VALUE;
        this.maxValue = Integer.MAX_VALUE;
        this.addCallback(new IntegerEditFieldCallback(this));
    }

    /**
     * Empty text or a lone minus reads as 0; text that fails to parse, such as "12a" or a number
     * beyond int range, is replaced by "0" and 0 is returned.
     */
    public final int getValue() {
    	int value = this.defaultValue;
    	
    	try {
    		if (getText().isEmpty() || "-".equals(getText()))
    			value = 0;
    		else
    			value = Integer.parseInt(getText());
    	} catch (NumberFormatException formatException) {
    		setText(String.valueOf(value));
    	}
    	
        return value;
    }
}
