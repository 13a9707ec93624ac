/*
 * Condition with code 8 that matches non-null data whose shiny flag equals value == 1, so value 0
 * selects non-shiny.
 */
package com.dortarix.game.model.market.condition;

import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;

public final class BoolCondition extends ValueCondition {

	public BoolCondition(byte shiny) {
		super((byte) 8, shiny);
	}

	@Override
	public final boolean matches(PokemonData pkm, Species spc) {
		return (pkm != null && pkm.shiny == (value == 1));
	}

}
