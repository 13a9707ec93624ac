/*
 * Challenge prompt with a message, a 15-second countdown bar and accept, reject and block buttons.
 * A button press, by mouse or through the key handling in handleEvent, removes the dialog from its
 * MainGui and sends the slot with a ChallengeResponse code over Globals.session. paint drains the
 * bar each frame and sends a timeout once time runs out. Subclasses supply the text through
 * setMessage and may choose other button labels.
 */
package com.dortarix.switch_.ui.final_.confirm;

import com.dortarix.ax.battle.ChallengeResponse;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.ui.panels.FocusMarker;
import com.dortarix.switch_.u.final_.battle.MainGui;

import de.matthiasmann.twl.Alignment;
import de.matthiasmann.twl.Button;
import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.ProgressBar;

public class ConfirmDialog extends BaseWidget implements FocusMarker {
	
	private Button[] buttons = null;
	/**
	 * Index into buttons for keyboard selection; starting at 1 gives initial focus to the reject
	 * button.
	 */
	private int selectedIndex = 1;
	
	private final MainGui parent;
	private final byte slot;
	private final DialogLayout dialogLayout;
	private final Label messageLabel;
	private final ProgressBar countdownBar;
	private final Button acceptButton;
	private final Button rejectButton;
	private final Button blockButton;
	
	/**
	 * Absolute expiry time in milliseconds; subclasses read it for their own timing.
	 */
	protected final long deadline;
	
	public ConfirmDialog(final MainGui parent, final byte slot) {
		// Default button labels are message ids 60 and 63.
		this(parent, slot, 60, 63);
	}
	
	public ConfirmDialog(final MainGui mainGui, final byte challengeSlot, final int acceptTextId, final int rejectTextId) {
		setTheme("confirm-widget");
		
		parent = mainGui;
		slot = challengeSlot;
		
		dialogLayout = new DialogLayout();
		dialogLayout.setTheme("confirm-panel");
		
		messageLabel = new Label();
		
		countdownBar = new ProgressBar();
		countdownBar.setValue(1.0f);
		countdownBar.setTheme("countdown-progressbar");
		
		acceptButton = new Button(Messages.get(acceptTextId));
		// All three callbacks detach and destroy the dialog, then send the slot with their own
		// response code; only that code differs.
		acceptButton.addCallback(new Runnable() {
			public final void run() {
				parent.removeChild(ConfirmDialog.this);
				destroy();
				Globals.session.sendBytePairB(challengeSlot, ChallengeResponse.ACCEPT.code);
			}
		});
		
		rejectButton = new Button(Messages.get(rejectTextId));
		rejectButton.addCallback(new Runnable() {
			public final void run() {
				parent.removeChild(ConfirmDialog.this);
				destroy();
				Globals.session.sendBytePairB(challengeSlot, ChallengeResponse.REJECT.code);
			}
		});
		
		blockButton = new Button(Messages.get(202));
		blockButton.addCallback(new Runnable() {
			public final void run() {
				parent.removeChild(ConfirmDialog.this);
				destroy();
				Globals.session.sendBytePairB(challengeSlot, ChallengeResponse.BLOCK.code);
			}
		});
		
		// Buttons are sequential vertically and parallel horizontally, so they stack in one column
		// matching up/down navigation.
		dialogLayout.setVerticalGroup(dialogLayout.createSequentialGroup()
		    .addWidget(messageLabel)
		    .addWidget(countdownBar)
		    .addGroup(dialogLayout.createSequentialGroup().addWidgets(acceptButton, rejectButton, blockButton))
		    .addGap()
		);
		
		dialogLayout.setHorizontalGroup(dialogLayout.createParallelGroup()
		    .addWidget(messageLabel)
		    .addWidget(countdownBar)
		    .addGroup(dialogLayout.createParallelGroup()
		    	.addWidget(acceptButton)
		    	.addWidget(rejectButton)
		    	.addWidget(blockButton)
		    )
		);
		
		add(dialogLayout);
		
		// This 15 must match the divisor in paint, or the bar will not empty at expiry.
		deadline = System.currentTimeMillis() + 15L * 1000L;
		buttons = new Button[]{acceptButton, rejectButton, blockButton};
	}
	
	private void focusSelected() {
		FocusManager.tryRequestFocus(getSelectedButton());
	}
	
	private Button getSelectedButton() {
		// Clamps and stores the index back, so repeated up presses on the first button stay at 0
		// instead of drifting negative.
		if (selectedIndex < 0)
			selectedIndex = 0;
		if (selectedIndex >= buttons.length)
			selectedIndex = buttons.length - 1;
		return buttons[selectedIndex];
	}

	protected void afterAddToGUI(final GUI gui) {
		super.afterAddToGUI(gui);
		if (buttons == null)
			throw new RuntimeException();
		focusSelected();
	}

	public final void setMessage(final String message) {
		messageLabel.setText(message);
	}
	
	public boolean handleEvent(Event event) {
		if (event.isKeyEvent() && event.isKeyPressedEvent()) {
			int key = event.getKeyCode();
			
			if (GameSettings.keysMatch(key, GameSettings.keyUp)) {
				selectedIndex--;
				focusSelected();
				return true;
			}
			if (GameSettings.keysMatch(key, GameSettings.keyDown)) {
				selectedIndex++;
				focusSelected();
				return true;
			}
			if (GameSettings.keysMatch(key, GameSettings.keyA)) {
				// Fires the same callback a click would, sending the response and closing the
				// dialog.
				getSelectedButton().getModel().fireActionCallback();
				return true;
			}
			// B answers reject regardless of which button is selected.
			if (GameSettings.keysMatch(key, GameSettings.keyB)) {
				if (rejectButton != null) {
					rejectButton.getModel().fireActionCallback();
					return true;
				}
			}
		}
		
		return super.handleEvent(event);
	}
	
	protected void layout() {
		// Sizes the inner layout, then this widget, before centring on screen.
		super.layout();
		
		dialogLayout.adjustSize();
		adjustSize();
		
		setPositionFullScreen(Alignment.CENTER);
	}
	
	protected void paint(final GUI gui) {
		// Seconds left, e.g. 7.5 sets the bar to 0.5; at zero the dialog sends TIMEOUT and removes
		// itself without painting.
		final float countdown = (deadline - System.currentTimeMillis()) / 1000.0f;
		
		if (countdown > 0.0f) {
			countdownBar.setValue(countdown / 15.0f);
			super.paint(gui);
		} else {
			// time is up: report a timeout and close the dialog
			Globals.session.sendBytePairB(slot, ChallengeResponse.TIMEOUT.code);
			parent.removeChild(this);
		}
	}

}
