/*
 * Clears the menuOpen flag on the GameScreen held by the given MainGui.
 */
package com.dortarix.switch_.u.final_.battle;

public final class GameMenuAction3 implements Runnable {
	final MainGui val$mainGui;

	public GameMenuAction3(MainGui mainGui) {
		this.val$mainGui = mainGui;
	}

	@Override
	public final void run() {
		this.val$mainGui.gameSession.menuOpen = false;
	}
}
