/*
 * Shows a modal dialog with a label and an edit field limited to 6 characters. Confirm closes the
 * dialog and passes the typed text to a TextPromptListener, while Cancel closes it without calling
 * the listener. Focus goes to the text field when the dialog is shown, and all events go to the
 * default widget handling.
 */
package com.dortarix.switch_.u.final_.window.popup.float_;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.EditField;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

public class TextPromptWidget extends Widget implements FocusMarker {

	private final EditField textField;
	private final Button confirmButton;
	private final Button cancelButton;
	private final DialogLayout layout;

	public TextPromptWidget(final TextPromptListener listener) {
		super();
		setTheme("confirm-widget");

		this.layout = new DialogLayout();
		layout.setTheme("confirm-panel");

		final Label label = new Label(Messages.get(7004));

		this.textField = new EditField();
		// Input longer than 6 characters is not accepted, so the listener gets at most 6.
		textField.setMaxTextLength(6);

		this.confirmButton = new Button(Messages.get(52));
		confirmButton.addCallback(new Runnable() {
			public final void run() {
				getParent().removeChild(TextPromptWidget.this);
				TextPromptWidget.this.destroy();
				// Runs after the dialog is detached and destroyed, reading the text still held in
				// the field.
				listener.submitText(textField.getText());
			}
		});

		this.cancelButton = new Button(Messages.get(53));
		cancelButton.addCallback(new Runnable() {
			public final void run() {
				getParent().removeChild(TextPromptWidget.this);
				TextPromptWidget.this.destroy();
			}
		});

		this.layout.setVerticalGroup(
				layout.createSequentialGroup()
						.addWidget(label)
						.addGroup(layout.createParallelGroup()
								.addWidgets(textField))
						.addGroup(layout.createSequentialGroup()
								.addWidgets(confirmButton, cancelButton))
						.addGap());
		this.layout.setHorizontalGroup(
				layout.createParallelGroup()
						.addWidget(label)
						.addGroup(layout.createSequentialGroup()
								.addWidgets(textField))
						.addGroup(layout.createParallelGroup()
								.addWidget(confirmButton)
								.addWidget(cancelButton)));

		add(layout);
	}

	@Override
	protected void afterAddToGUI(GUI gui) {
		super.afterAddToGUI(gui);
		FocusManager.tryRequestFocus(textField);
	}

	@Override
	public boolean handleEvent(Event evt) {
		final boolean eventUsed = super.handleEvent(evt);
		return eventUsed;
	}

	@Override
	protected void layout() {
		super.layout();
		layout.adjustSize();
		adjustSize();
		setPositionFullScreen(Alignment.CENTER);
	}

	/**
	 * Called only on Confirm, with the field's text, which may be empty.
	 */
	public static interface TextPromptListener {

		public void submitText(final String text);

	}

}
