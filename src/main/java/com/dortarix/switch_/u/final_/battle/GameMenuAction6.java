/*
 * Calls togglePartyPanel, which closes the InstanceWindow if it is open and otherwise opens one at
 * 550 by 320.
 */
package com.dortarix.switch_.u.final_.battle;

public final class GameMenuAction6 implements Runnable {

	final MainGui val$mainGui;

	public GameMenuAction6(MainGui mainGui) {
		this.val$mainGui = mainGui;
	}

	@Override
	public final void run() {
		this.val$mainGui.togglePartyPanel();
	}
}
