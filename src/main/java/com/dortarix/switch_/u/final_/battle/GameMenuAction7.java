/*
 * Calls toggleBankPanel, which posts work that closes, minimizes or opens the PetitionWindow.
 */
package com.dortarix.switch_.u.final_.battle;

public final class GameMenuAction7 implements Runnable {

	final MainGui val$mainGui;

	public GameMenuAction7(MainGui mainGui) {
		this.val$mainGui = mainGui;
	}

	@Override
	public final void run() {
		this.val$mainGui.toggleBankPanel();
	}
}
