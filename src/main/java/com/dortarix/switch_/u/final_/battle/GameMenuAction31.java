/*
 * Moves keyboard focus to the party panel. Keyboard mode and selectSlot(true) are applied only
 * when the focus request succeeds.
 */
package com.dortarix.switch_.u.final_.battle;

import com.dortarix.switch_.u.final_.ui.panels.FocusManager;
import com.dortarix.switch_.u.final_.bX.bM.slot.PartyFrame;

public final class GameMenuAction31 implements Runnable {
	final MainGui val$mainGui;

	public GameMenuAction31(MainGui mainGui) {
		this.val$mainGui = mainGui;
		
	}

	@Override
	public final void run() {
		PartyFrame statusPanel = val$mainGui.statusPanel;
		if (FocusManager.tryRequestFocus(statusPanel)) {
			statusPanel.keyboardMode = true;
			statusPanel.selectSlot(true);
		}
	}
}
