/*
 * Writes five shorts, left, top, right, bottom and extra, in that order, for a ten-byte body. The
 * values are stored at construction and written unchanged in constructor argument order, so any
 * range rules between them rest with the caller; the superclass receives 134.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class RectPacket extends OutboundMessage {
    private short left;
    private short top;
    private short right;
    private short bottom;
    private short extra;

    public RectPacket(final short left, final short top, final short right, final short bottom, final short extra) {
        super(134);
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.extra = extra;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer buffer) {
        buffer.putShort(this.left);
        buffer.putShort(this.top);
        buffer.putShort(this.right);
        buffer.putShort(this.bottom);
        buffer.putShort(this.extra);
    }
}
