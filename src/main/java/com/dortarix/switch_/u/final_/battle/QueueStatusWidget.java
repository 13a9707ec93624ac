/*
 * Shows a queue status panel with a title label above a status label that reads a prefix message
 * followed by "position/size", and centres that panel inside the parent's inner area on every
 * layout pass.
 */
package com.dortarix.switch_.u.final_.battle;

import com.dortarix.ax.super_.text.Messages;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Label;
import de.matthiasmann.twl.Widget;

public final class QueueStatusWidget extends Widget {
	private final DialogLayout layout;
	
	public final Label statusLabel;
	
	public QueueStatusWidget(final short queuePosition, final short queueSize) {
		setTheme("queuegui");
		layout = new DialogLayout();
		layout.setTheme("login-panel");
		
		final Label statusTitle = new Label(Messages.get(1075));
		// The numbers are baked into the text once here, so later changes to the queue mean
		// rewriting this public label's text directly.
		statusLabel = new Label(Messages.get(1076) + " " + queuePosition + "/" + queueSize);
		
		layout.setVerticalGroup(layout.createSequentialGroup(statusTitle, statusLabel));
		layout.setHorizontalGroup(layout.createParallelGroup(statusTitle, statusLabel));
		add(layout);
	}
	
	@Override
	protected final void layout() {
		layout.adjustSize();
		// Centring example: a parent with innerX 0 and inner width 800 and a panel 200 wide gives
		// x = 0 + (800 - 200) / 2 = 300; y is worked out the same way.
		layout.setPosition((getParent().getInnerX()+(getParent().getInnerWidth()-layout.getWidth())/2), (getParent().getInnerY()+(getParent().getInnerHeight()-layout.getHeight())/2));
	}
}
