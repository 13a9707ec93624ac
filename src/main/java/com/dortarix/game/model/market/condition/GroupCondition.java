/*
 * Condition with code 2 that matches non-null data whose nature id equals the stored byte exactly.
 */
package com.dortarix.game.model.market.condition;

import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;

public final class GroupCondition extends ValueCondition {

	public GroupCondition(byte group) {
		super((byte) 2, group);
	}

	@Override
	public final boolean matches(PokemonData pkm, Species spc) {
		return (pkm != null && pkm.nature.id == value);
	}

}
