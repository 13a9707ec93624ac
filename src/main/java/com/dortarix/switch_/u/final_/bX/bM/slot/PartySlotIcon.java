/*
 * Shows a party member's held item as a fixed 36x36 item slot and mirrors the item's name and
 * description into a separate label. A click opens an item menu built with the buyable-item
 * filter, but only when the world has no primary or the member's pid equals the primary id.
 * Choosing an item sends the member index and item id through the session, and choosing none sends
 * -1 and clears the slot locally.
 */
package com.dortarix.switch_.u.final_.bX.bM.slot;

import com.dortarix.app.data.items.Item;
import com.dortarix.app.data.items.ItemRegistry;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.switch_.inventory.ItemSlot;
import com.dortarix.switch_.pokemon.party.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.bX.bM.items.ItemSlotWidget;
import com.dortarix.ui.menu.MenuPopupManager;
import com.dortarix.switch_.u.final_.ui.panels.MenuBuilder;
import com.dortarix.switch_.ui.text.TextFormatter;

import de.matthiasmann.twl.Label;

/**
 * An icon that shows the current item of a Pokemon.
 */
public final class PartySlotIcon extends ItemSlotWidget {

	private MonsterFrame panel = null;

	private PartyPokemon partyMonster = null;

	private Label label = null;

	/**
	 * Creates a new item button.
	 * 
	 * @param itemId
	 *            current item of the Pokemon
	 */
	public PartySlotIcon(final MonsterFrame panel,
			final PartyPokemon monster, final Label label, final short itemId) {
		super(itemId, 0, (short) -1, (short) 0, true);
		this.panel = panel;
		this.partyMonster = monster;
		this.label = label;
		// Runs after label is stored, so the label shows the starting item's name right away.
		this.refreshTooltip();
		iconOffsetX = 6;
		iconOffsetY = 6;

		setTheme("widget");

		clickAction = new Runnable() {
			@Override
			public void run() {
				// open item menu
				if (Globals.world.getPrimary() == null
						|| monster.data.pid == 
							Globals.world.getPrimaryId()) {

					MenuPopupManager.openMenu(
							MenuBuilder.createTargetItemMenu(
									PartySlotIcon.this,
									MenuBuilder.buyableItemFilter,
									PartySlotIcon.this.getItemId() > 0),
							PartySlotIcon.this);
				}
			}
		};

	}

	@Override
	public void refreshTooltip() {
		super.refreshTooltip();

		if (label != null) {
			if (getItemId() > 0) {

				Item item = ItemRegistry.getInstance().getOrCreateItem(
						getItemId());

				if (item != null) {

					// Names longer than 12 characters are cut to their first 12, trimmed, and
					// followed by "...". A 15-character name therefore shows 12 characters at most
					// plus the dots.
					if (Messages.get(item.nameKey).length() > 12) {

						label.setText(Messages.get(item.nameKey).substring(
								0, 12).trim()
								+ "...");
					} else {
						label.setText(Messages.get(item.nameKey));
					}

					String description = TextFormatter
							.getItemDescription(item, true);

					label.setTooltipContent(description);
					label.setTooltipDelay(150);
				}

			} else {

				// A non-positive item id shows the text for key 61 with no tooltip. A failed item
				// lookup leaves the label unchanged.
				label.setText(Messages.get(61));
				label.setTooltipContent(null);
			}
		}
	}

	@Override
	public int getMaxStack() {
		// maxStack is set by selectItem and reset to 0 when the item is cleared.
		return maxStack;
	}

	@Override
	public void layout() {
		// Min, max and current size are all forced to 36x36 on every layout pass.
		setMinSize(36, 36);
		setMaxSize(36, 36);

		setSize(36, 36);
	}

	@Override
	public void setItem(final short itemId, final short count,
			final byte flags) {
		super.setItem(itemId, count, flags);
	}

	@Override
	public void selectItem(final ItemSlot itemSlot) {
		if (itemSlot != null) {

			if (itemSlot.data != null) {
				// This branch only sends the request and records the stack limit; it does not
				// change the shown item. An itemSlot with null data does nothing.
				Globals.session.sendIntShort(
						partyMonster.index,
						itemSlot.data.id);
				maxStack = itemSlot.data.maxStack;
			}
			// remove item from pokemon
		} else {

			// A null itemSlot means removal. It sends -1, the same value as PartyFrame's take-item
			// entry, then empties the slot locally.
			if (partyMonster != null) {
				Globals.session.sendIntShort(
						partyMonster.index, (short) -1);
			}
			super.setItem((short) 0, (short) 0, (byte) 0);
			maxStack = 0;
		}
	}
}
