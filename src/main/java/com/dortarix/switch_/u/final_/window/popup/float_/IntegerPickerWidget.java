/*
 * Shows a modal dialog for choosing a whole number from 1 to a given maximum, using a
 * NumberAdjuster, a Max button, and the left and right keys. OK passes the value to the listener
 * and Cancel discards it. Both close the dialog and then give focus back to an optional widget. Up
 * and Down move focus between OK and Cancel, and A and B fire them as in the other popups.
 */
package com.dortarix.switch_.u.final_.window.popup.float_;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.final_.ui.widgets.NumberAdjuster;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.SimpleIntegerModel;

public class IntegerPickerWidget extends Widget implements FocusMarker {

	/**
	 * Only onValueSelected is called by this dialog.
	 */
	public static interface ValueSelectListener extends Runnable {
		public void onValueSelected(final int value);
	}

	private final Button okButton;
	private final Button cancelButton;
	private final Button maxButton;
	private final SimpleIntegerModel valueModel;
	private final DialogLayout layout;

	public IntegerPickerWidget(final String text, final int maxValue,
			final ValueSelectListener listener, final Widget focusTarget) {
		setTheme("confirm-widget");

		this.layout = new DialogLayout();
		layout.setTheme("confirm-panel");

		final Label label = new Label(text);
		label.setTheme("label");

		// The range is 1..maxValue and the value starts at 1.
		this.valueModel = new SimpleIntegerModel(1, maxValue, 1);
		final NumberAdjuster adjuster = new NumberAdjuster(valueModel);

		this.maxButton = new Button(Messages.get(49));
		maxButton.addCallback(new Runnable() {
			public final void run() {
				valueModel.setValue(maxValue);
			}
		});

		this.okButton = new Button(Messages.get(50));
		okButton.addCallback(new Runnable() {
			public final void run() {
				// The listener runs before the dialog is removed, so it sees the value while the
				// popup is still attached.
				listener.onValueSelected(valueModel.getValue());
				getParent().removeChild(IntegerPickerWidget.this);
				IntegerPickerWidget.this.destroy();
				// focusTarget may be null, in which case focus is left wherever the GUI puts it.
				if (focusTarget != null) {
					FocusManager.tryRequestFocus(focusTarget);
				}
			}
		});

		this.cancelButton = new Button(Messages.get(51));
		cancelButton.addCallback(new Runnable() {
			public final void run() {
				getParent().removeChild(IntegerPickerWidget.this);
				IntegerPickerWidget.this.destroy();
				if (focusTarget != null) {
					FocusManager.tryRequestFocus(focusTarget);
				}
			}
		});

		this.layout.setVerticalGroup(
				layout.createSequentialGroup()
						.addWidget(label)
						.addGroup(layout.createParallelGroup()
								.addWidgets(adjuster, maxButton))
						.addGroup(layout.createSequentialGroup()
								.addWidgets(okButton, cancelButton))
						.addGap());
		this.layout.setHorizontalGroup(
				layout.createParallelGroup()
						.addWidget(label)
						.addGroup(layout.createSequentialGroup()
								.addWidget(adjuster)
								.addGap()
								.addWidget(maxButton))
						.addGroup(layout.createParallelGroup()
								.addWidget(okButton)
								.addWidget(cancelButton)));

		add(layout);
	}

	@Override
	protected void afterAddToGUI(GUI gui) {
		super.afterAddToGUI(gui);
		FocusManager.tryRequestFocus(okButton);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean handleEvent(Event evt) {
		boolean eventUsed = true;
		if (evt.isKeyEvent() && evt.isKeyPressedEvent()) {
			final int key = evt.getKeyCode();
			if (GameSettings.keysMatch(key, GameSettings.keyUp)) {
				FocusManager.tryRequestFocus(okButton);
			} else if (GameSettings.keysMatch(key, GameSettings.keyDown)) {
				FocusManager.tryRequestFocus(cancelButton);
			} else if (GameSettings.keysMatch(key, GameSettings.keyLeft)) {
				// Clamped to the model's bounds. For example, pressing Left at 1 leaves the value
				// at 1, and pressing Right at maxValue leaves it there.
				valueModel.setValue(Math.max(valueModel.getMinValue(),
						valueModel.getValue() - 1));
			} else if (GameSettings.keysMatch(key, GameSettings.keyRight)) {
				valueModel.setValue(Math.min(valueModel.getMaxValue(),
						valueModel.getValue() + 1));
			} else if (GameSettings.keysMatch(key, GameSettings.keyA)) {
				if (okButton.hasKeyboardFocus()) {
					okButton.getModel().fireActionCallback();
				} else if (cancelButton.hasKeyboardFocus()) {
					cancelButton.getModel().fireActionCallback();
				}
			} else if (GameSettings.keysMatch(key, GameSettings.keyB)) {
				cancelButton.getModel().fireActionCallback();
			} else {
				eventUsed = super.handleEvent(evt);
			}
		} else {
			eventUsed = super.handleEvent(evt);
		}
		return eventUsed;
	}

	@Override
	protected void layout() {
		super.layout();
		layout.adjustSize();
		adjustSize();
		setPositionFullScreen(Alignment.CENTER);
	}

}
