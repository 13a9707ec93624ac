/*
 * Writes two shorts and then a flag byte, five bytes in all, in the order the constructor takes
 * them; the fields are final, so one instance writes the same body on every call.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class FlaggedPairPacket extends OutboundMessage {
    private final short firstValue;
    private final short secondValue;
    private final byte flag;

    public FlaggedPairPacket(final short firstValue, final short secondValue, final byte flag) {
        super(35);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.flag = flag;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putShort(this.firstValue);
        buffer.putShort(this.secondValue);
        buffer.put(this.flag);
    }
}
