/*
 * Shows a ConfirmWidget with message 1160 through the GameScreen's showDialog. The runnable passed
 * to the widget calls returnToLogin on the global session; this method does nothing else.
 */
package com.dortarix.switch_.u.final_.battle;

import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;

public final class GameMenuAction8 implements Runnable {

	final MainGui val$mainGui;

	public GameMenuAction8(MainGui mainGui) {
		this.val$mainGui = mainGui;
	}

	@Override
	public final void run() {
		this.val$mainGui.gameSession.showDialog(new ConfirmWidget(Messages.get(1160), new Runnable() {
			@Override
			public final void run() {
				Globals.session.returnToLogin();
			}
		}, null));
	}
}
