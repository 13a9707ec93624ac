/*
 * Replaces the open window for one party entry with a new MonsterFrame that keeps the old frame's
 * tab, keyboard focus and position. If no window is open for the entry's index, nothing happens.
 */
package com.dortarix.switch_.u.final_.battle;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.u.final_.bX.bM.slot.MonsterFrame;

public final class GameMenuAction10 implements Runnable {
	final MainGui val$mainGui;
	final PartyPokemon val$pokemon;

	public GameMenuAction10(MainGui mainGui, PartyPokemon pokemon) {
		this.val$mainGui = mainGui;
		this.val$pokemon = pokemon;
		
	}

	@Override
	public final void run() {
		MonsterFrame frame = val$mainGui.getWindowById(val$pokemon.index);
		if (frame != null) {
			boolean hasKeyboardFocus = frame.hasKeyboardFocus();
			// The position goes into MainGui's shared lastX and lastY, which openWindow also reads
			// when it cascades new windows.
			val$mainGui.lastX = frame.getX();
			val$mainGui.lastY = frame.getY();
			int selectedTab = frame.selectedTab;
			val$mainGui.removeChild(frame);
			frame = new MonsterFrame(val$mainGui, val$pokemon, selectedTab, hasKeyboardFocus, true, null);
			if (!Globals.isTouchInput())
				frame.setPosition(val$mainGui.lastX, val$mainGui.lastY);

			val$mainGui.windowsById.put(val$pokemon.index, frame);
			val$mainGui.add(frame);
		}
	}
}
