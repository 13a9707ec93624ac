/*
 * Shows one market search result in a breeding-style slot. The slot shows either a party entry
 * built from the result's player data or, without that data, a sprite, with optional level text.
 * Releasing mouse button 1 over it opens the default window for the slot's pokemon.
 */
package com.dortarix.switch_.u.final_.market.auction.broker;

import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.switch_.u.final_.breeding.BreedingSlot;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tiles.SpriteCache2;
import com.dortarix.game.model.market.Search;

import de.matthiasmann.twl.Event;
import de.matthiasmann.twl.renderer.Image;

public final class ItemCountButton extends BreedingSlot {

	private boolean showCount;

	public ItemCountButton(boolean showCount) {
		super((short) 0);

		this.showCount = showCount;

		// Touch input takes precedence: the slot is 135x48 with a doubled 36x36 overlay, even when
		// showCount is false. The 88x29 size applies only to non-touch slots that show the count.
		if (Globals.isTouchInput()) {
			setFixedSize2(135, 48);
			overlay.setOffset(64, -24);
			overlay.setSize(36, 36);
			overlay.scale = 2;
		} else if (showCount) {
			setFixedSize2(88, 29);
			overlay.setOffset(52, -6);
		}
	}

	@Override
	public void updateSlot(PartyPokemon party) {
		super.updateSlot(party);
		// Fires the model's action callback after each slot update, so listeners on the button see
		// the new content.
		getModel().fireActionCallback();
	}

	@Override
	public Image getOverlayIcon() {
		return null;
	}

	@Override
	protected boolean handleEvent(Event evt) {
		// Only a release of button 1 is consumed, and it is consumed even when no pokemon is set.
		// Every other event goes to the superclass.
		if(evt.isMouseEventNoWheel() && evt.getType() == Event.Type.MOUSE_BTNUP && evt.getMouseButton() == 1) {
			if (pokemon != null) {
				MainGui.instance.openDefaultWindow(pokemon, getParent());
			}
		} else {
			return super.handleEvent(evt);
		}
		return true;
	}

	@Override
	protected void layout() {
		super.layout();

		levelLabel.setPosition(getX() + 48, getY() + 1);

		if (Globals.isTouchInput()) {
			adjustSize();
		}
	}

	/*
	 * Shows the result's party data or its sprite, and the level text when enabled
	 */
	public void setItem(Search search) {
		byte level;

		if (search.player != null) {
			PartyPokemon party = new PartyPokemon(search.player);
			Stat[] stats = Stat.ALL;
			super.updateSlot(party);
			level = search.player.level;
		} else {
			super.setEventHandler(SpriteCache2.getInstance().getLazySprites(search.sortKey, (byte) 0)[0]);
			// Without player data the level comes from search.status. For example, status 12 with
			// showCount gives message 59's text followed by " 12".
			level = search.status;
		}

		if (!showCount) {
			setText("");
		} else {
			setText(Messages.get(59) + " " + level);
		}
	}

}
