/*
 * Calls toggleOverlay(true), which closes an open OverlayPanel or else opens a new one.
 */
package com.dortarix.switch_.u.final_.battle;

public final class GameMenuAction4 implements Runnable {
	final MainGui val$mainGui;

	public GameMenuAction4(MainGui mainGui) {
		this.val$mainGui = mainGui;
		
	}

	@Override
	public final void run() {
		this.val$mainGui.toggleOverlay(true);
	}
}
