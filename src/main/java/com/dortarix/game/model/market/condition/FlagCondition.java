/*
 * ValueCondition with code 33 that keeps the inherited always-true matches and two-byte write.
 */
package com.dortarix.game.model.market.condition;

public final class FlagCondition extends ValueCondition {

    public FlagCondition(byte min) {
        super((byte) 33, min);
    }

}
