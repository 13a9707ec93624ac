/*
 * Callbacks that a battle item panel uses to show an item's move summary for a party member, send
 * an item use, and clear its panels.
 */
package com.dortarix.switch_.u.final_.bX.bM.items;

import com.dortarix.app.data.items.Item;
import com.dortarix.switch_.pokemon.party.PartyPokemon;

public interface BattleActionListener {

	public void showSummary(Item item, PartyPokemon mon);
	
	public void useItem(short item, int type, int slot, byte slotPartyMon, boolean skipCheck);

	public void clearPanels();
}
