/*
 * Closes the petition dialog if one is open; MainGui.removeChild also clears the petitionPanel
 * field.
 */
package com.dortarix.switch_.u.final_.battle;

public final class GameMenuAction19 implements Runnable {
	final MainGui val$mainGui;

	public GameMenuAction19(MainGui mainGui) {
		this.val$mainGui = mainGui;
	}

	@Override
	public final void run() {
		if (val$mainGui.petitionPanel != null) {
			val$mainGui.removeChild(val$mainGui.petitionPanel);
		}
	}
}
