/*
 * Item description whose rarity byte is a Tier mask, which getMinGrade reduces to a single Tier.
 */
package com.dortarix.game.model.shop;

import com.dortarix.ax.battle.Tier;

public final class ItemSpec {

	public final int price;

	private final byte rarity;

	public final int cost;

	public final String[] names;

	public ItemSpec(int itemId, byte rarityCode, int moneyTier, String itemType, String name) {
		this.price = itemId;
		this.rarity = rarityCode;
		this.cost = moneyTier;
		this.names = new String[]{itemType, name};
	}

	public final Tier getMinGrade() {
		// Starts from NEVER_USED and keeps the tier with the lowest id from fromMask, so an empty
		// mask returns NEVER_USED.
		Tier best = Tier.NEVER_USED;
		for (Tier t : Tier.fromMask(rarity)) {
			if (t.id < best.id) {
				best = t;
			}
		}

		return best;
	}

}
