/*
 * Builds a settings title label and a button wrapped in a LabelValueRow, without being a widget
 * itself, and hands both out for a parent to add.
 */
package com.dortarix.switch_.final_.ui.widgets;

import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

public final class LabelledButtonPanel {
	private Label title;
	private Widget actionButton;
	private Widget[] widgets;
	
	public LabelledButtonPanel(String label, String buttonLabel, Runnable runnable) {
		this.title = new Label(label);
		this.title.setTheme("label-settings-title");
		
		Button button = new Button(buttonLabel);
		// The runnable fires on each button click.
		button.addCallback(runnable);
		this.actionButton = new LabelValueRow(button);
		
		this.widgets = new Widget[]{
			this.title, this.actionButton
		};
	}

	/**
	 * Returns the same array on every call, title first.
	 */
	public final Widget[] getWidgets() {
		return this.widgets;
	}
}
