/*
 * Writes two four-byte ints and then a flag byte, nine bytes in all, in constructor argument
 * order; all three fields are final, so repeated writeBody calls produce identical bodies. The
 * superclass gets 113.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class RegionPacket extends OutboundMessage {
    private final int firstValue;
    private final int secondValue;
    private final byte flag;

    public RegionPacket(final int firstValue, final int secondValue, final byte flag) {
        super(113);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.flag = flag;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putInt(this.firstValue);
        buffer.putInt(this.secondValue);
        buffer.put(this.flag);
    }
}
