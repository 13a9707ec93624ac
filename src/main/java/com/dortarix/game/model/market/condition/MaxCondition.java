/*
 * Condition with code 4 that passes non-null data whose pokerus is at most value; with value 3,
 * pokerus 3 passes and 4 fails.
 */
package com.dortarix.game.model.market.condition;

import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;

public final class MaxCondition extends ValueCondition {

	public MaxCondition(byte max) {
		super((byte) 4, max);
	}

	@Override
	public final boolean matches(PokemonData pkm, Species spc) {
		return (pkm != null && pkm.pokerus <= value);
	}

}
