package com.dortarix.switch_.u.final_.battle;

import com.dortarix.switch_.u.final_.appearance.AppearanceDialog;

public final class GameMenuAction5 implements Runnable {

	final MainGui val$mainGui;

	public GameMenuAction5(MainGui mainGui) {
		this.val$mainGui = mainGui;
	}

	@Override
	public final void run() {
		// Opens the appearance dialog with every mode flag off and slot 0, as the side menu does.
		GameScreen root = this.val$mainGui.gameSession;
		root.activePopup = new AppearanceDialog(root, false, false, false, false, 0);
		root.add(root.activePopup);
	}
}
