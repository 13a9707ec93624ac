/*
 * Base for conditions that carry one byte beside the code. write emits those two bytes, and
 * getValue sign-extends the byte, so (byte) 0xF0 gives -16.
 */
package com.dortarix.game.model.market.condition;

import java.nio.ByteBuffer;

public abstract class ValueCondition extends Condition {

    protected byte value;

    public ValueCondition(byte code, byte value) {
        super(code);
        this.value = value;
    }

    @Override
    public final void write(ByteBuffer btb) {
        btb.put(code);
        btb.put(value);
    }

    @Override
    public final int getValue() {
        return value;
    }
}
