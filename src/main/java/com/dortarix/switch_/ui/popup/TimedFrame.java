/*
 * A non-resizable frame that removes itself after a time. Each paint checks the clock, starts a
 * 250 ms fade once expireTime passes and dismisses 300 ms after it. Dismissal is posted to the
 * libGDX application thread, removes the frame from its GameScreen and then runs onDismissed if
 * set. setHardVisible(false) dismisses it too.
 */
package com.dortarix.switch_.ui.popup;

import com.badlogic.gdx.Gdx;
import com.dortarix.switch_.u.final_.battle.GameScreen;

import de.matthiasmann.twl.GUI;
import de.matthiasmann.twl.ResizableFrame;

public class TimedFrame extends ResizableFrame {

	 boolean fadeStarted;
	 GameScreen parent;
	 long expireTime;
	 Runnable onDismissed;

	 public TimedFrame(GameScreen parent, int duration) {

		 // A negative duration falls back to 5000 ms; zero is kept, so the fade starts on the
		 // first paint.
		 if (duration < 0) {
			 duration = 5000;
		 }

		 this.fadeStarted = false;

		 this.setResizableAxis(ResizableAxis.NONE);
		 this.setTheme("notification");

		 this.parent = parent;
		 this.expireTime = System.currentTimeMillis() + duration;
	 }

	 private void dismiss() {
		 Gdx.app.postRunnable(new Runnable() {

			 @Override
			 public void run() {
				 parent.removeChild(TimedFrame.this);
				 if (TimedFrame.this.onDismissed != null) {
					 TimedFrame.this.onDismissed.run();
				 }
			 }

		 });
	 }

	 @Override
	 protected void paint(GUI gui) {
		 if (fadeStarted) {
			 // Example: duration 2000 from time t starts the fade at t+2000 and dismisses at the
			 // first paint at or after t+2300.
			 if (System.currentTimeMillis() >= expireTime + 300) {
				 dismiss();
			 }
		 } else {
			 if (System.currentTimeMillis() >= expireTime) {
				 fadeStarted = true;
				 fadeToHide(250);
			 }
		 }
		 super.paint(gui);
	 }

	 @Override
	 public void setHardVisible(boolean visible) {
		 super.setHardVisible(visible);
		 if (!visible) {
			 dismiss();
		 }
	 }

}
