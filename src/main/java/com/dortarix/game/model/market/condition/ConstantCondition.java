/*
 * Condition holding a type code and an int; it does no filtering, since matches stays the
 * inherited true.
 */
package com.dortarix.game.model.market.condition;

import java.nio.ByteBuffer;

public final class ConstantCondition extends Condition {

    private int number;

    public ConstantCondition(byte type, int number) {
        super(type);
        this.number = number;
    }

    @Override
    public final void write(ByteBuffer btb) {
        btb.put(code);
        btb.putInt(number);
    }

    @Override
    public final int getValue() {
        return number;
    }
}
