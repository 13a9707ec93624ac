/*
 * Opens a fresh ChannelMenu through toggleInputDialog(true), replacing any one already shown.
 */
package com.dortarix.switch_.u.final_.battle;

public final class GameMenuAction2 implements Runnable {
	final MainGui val$mainGui;
	public GameMenuAction2(MainGui mainGui) {
		this.val$mainGui = mainGui;
		
	}
	@Override
	public final void run() {
		this.val$mainGui.toggleInputDialog(true);
	}
}
