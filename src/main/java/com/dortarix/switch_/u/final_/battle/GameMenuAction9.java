/*
 * Exits the application with Gdx.app.exit. If GameConfig.quickClose is set, it exits at once.
 * Otherwise it shows a ConfirmWidget with message 1115, whose runnable makes the same exit call.
 */
package com.dortarix.switch_.u.final_.battle;

import com.badlogic.gdx.Gdx;
import com.dortarix.client.config.GameConfig;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.u.final_.appearance.ConfirmWidget;

public final class GameMenuAction9 implements Runnable {

	final MainGui val$mainGui;

	public GameMenuAction9(MainGui mainGui) {
		this.val$mainGui = mainGui;
	}

	@Override
	public final void run() {
		if (GameConfig.quickClose) {
			Gdx.app.exit();
		} else {
			this.val$mainGui.gameSession.showDialog(new ConfirmWidget(Messages.get(1115), new Runnable() {
				@Override
				public final void run() {
					Gdx.app.exit();
				}
			}, null));
		}

	}
}
