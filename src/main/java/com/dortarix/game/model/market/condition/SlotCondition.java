/*
 * Condition that compares one Stat's IV on non-null data with a byte threshold, and the direction
 * depends on the code given at construction.
 */
package com.dortarix.game.model.market.condition;

import com.dortarix.ax.battle.Stat;
import com.dortarix.ax.super_.species.Species;
import com.dortarix.ax.try_.pokemon.data.PokemonData;

import java.nio.ByteBuffer;

public final class SlotCondition extends Condition {

    public Stat target;
    
    private byte threshold;

    public SlotCondition(byte type, Stat target, byte min) {
        super(type);
        this.target = target;
        this.threshold = min;
    }

    @Override
    public final void write(ByteBuffer btb) {
        btb.put(code);
        // A null target is written as byte 0, and such a condition never matches.
        btb.put(target == null ? (byte) 0x0 : target.code);
        btb.put(threshold);
    }

    @Override
    public final int getValue() {
        // threshold is a signed byte, so a value of 200 cast to byte reads back as -56.
        return threshold;
    }

    @Override
    public final boolean matches(PokemonData pkm, Species spc) {
        boolean valid = (target != null && pkm != null);
        if (valid) {
            // Code 5 means at least and every other code means at most: with threshold 20, an IV
            // of 25 passes under code 5 and fails otherwise.
            if (code == (byte) 0x5) {
                valid = pkm.getIv(target) >= threshold;
            } else {
                valid = pkm.getIv(target) <= threshold;
            }
        }

        return valid;
    }

}
