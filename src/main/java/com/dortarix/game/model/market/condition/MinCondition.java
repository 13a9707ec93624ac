/*
 * Condition with code 3 that passes non-null data whose pokerus is at least value; with value 3,
 * pokerus 3 passes and 2 fails.
 */
package com.dortarix.game.model.market.condition;

import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;

public final class MinCondition extends ValueCondition {
	
	public MinCondition(byte min) {
		super((byte) 3, min);
	}

	@Override
	public final boolean matches(PokemonData pkm, Species spc) {
		return  (pkm != null && pkm.pokerus >= value);
	}

}
