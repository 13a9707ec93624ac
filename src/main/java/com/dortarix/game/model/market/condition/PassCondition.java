package com.dortarix.game.model.market.condition;

/**
 * Code 32; keeps the base matches, so it never excludes anything.
 */
public final class PassCondition extends ValueCondition {

    public PassCondition(byte valid) {
        super((byte) 32, valid);
    }

}
