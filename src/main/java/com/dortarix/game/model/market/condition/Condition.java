/*
 * Base of the market filter conditions: each carries a one-byte code, writes itself into a
 * ByteBuffer, and may test PokemonData against its Species.
 */
package com.dortarix.game.model.market.condition;

import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;

import java.nio.ByteBuffer;

public abstract class Condition {

	protected final byte code;

	protected Condition(byte code) {
		this.code = code;
	}

	public final byte getCode() {
		return code;
	}

	public abstract void write(ByteBuffer buf);
	
	/**
	 * By default matches accepts everything, getValue is 0 and isEmpty is false, and subclasses
	 * override only what they use.
	 */
	public boolean matches(PokemonData pkm, Species spc) {
        return true;
    }

    public int getValue() {
        return 0;
    }
    
    public boolean isEmpty() {
        return false;
    }
	
}
