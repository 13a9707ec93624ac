package com.dortarix.switch_.u.final_.battle;

public final class GameMenuAction5 implements Runnable {

	final MainGui val$mainGui;

	public GameMenuAction5(MainGui mainGui) {
		this.val$mainGui = mainGui;
	}

	@Override
	public final void run() {
		// Only the first flag is true; the others are false and the value is 0.
		this.val$mainGui.gameSession.setPanelState(true, false, false, false, false, 0);
	}
}
