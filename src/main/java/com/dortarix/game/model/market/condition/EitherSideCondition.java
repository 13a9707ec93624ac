/*
 * Condition with code 7 that matches non-null data whose species has value as the id of either egg
 * group, so spc must be non-null.
 */
package com.dortarix.game.model.market.condition;

import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;

public final class EitherSideCondition extends ValueCondition {

	public EitherSideCondition(byte value) {
		super((byte) 7, value);
	}

	@Override
	public final boolean matches(PokemonData pkm, Species spc) {
		return (pkm != null && (spc.eggGroup1.id == value || spc.eggGroup2.id == value));
	}

}
