/*
 * A timed notification frame holding one message label. A press with mouse button 0 or 1 on either
 * the label or the frame moves the expiry to now, so the next TimedFrame paint starts the fade and
 * dismissal early.
 */
package com.dortarix.switch_.ui.popup;

import com.dortarix.switch_.u.final_.battle.GameScreen;

import de.matthiasmann.twl.DialogLayout;
import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.Label;

public final class NotificationLabel extends TimedFrame {

	 private final DialogLayout contentLayout;

	 public NotificationLabel(final GameScreen screen, final String message, final int duration) {
		 super(screen, duration);
		 this.contentLayout = new DialogLayout();

		 // The label carries the same override as the frame, so a press landing on the label also
		 // shortens the timer; the event still goes on to normal handling.
		 final Label label = new Label(message) {

			 @Override
			 protected final boolean handleEvent(Event event) {
				 if (event.isMouseEvent() && (event.getMouseButton() == 1 || event.getMouseButton() == 0)
						 && event.getType() == Event.Type.MOUSE_BTNDOWN) {
					 NotificationLabel.this.expireTime = System.currentTimeMillis();
				 }
				 return super.handleEvent(event);
			 }

		 };
		 label.setTheme("label");

		 // The layout holds only the label, in both directions.
		 this.contentLayout.setHorizontalGroup(this.contentLayout.createParallelGroup().addWidget(label));
		 this.contentLayout.setVerticalGroup(this.contentLayout.createSequentialGroup().addWidget(label));

		 this.add(contentLayout);
	 }

	 @Override
	 protected final boolean handleEvent(Event event) {
		 // Setting expireTime instead of dismissing directly lets the fade still play; the event
		 // is always forwarded to super afterwards.
		 if (event.isMouseEvent() && (event.getMouseButton() == 1 || event.getMouseButton() == 0)
				 && event.getType() == Event.Type.MOUSE_BTNDOWN) {
			 this.expireTime = System.currentTimeMillis();
		 }
		 return super.handleEvent(event);
	 }

}
