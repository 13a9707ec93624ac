/*
 * readBody reads the three rows in order into rows, and process wraps them in a BitSet2 that it
 * hands to the session's setParentScreen.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.try_.av.package_.data.BitSet2;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * The dex state: three rows of species bits (row 0 seen, row 1 caught, row 2 as the dex's third
 * count reads it), each a u16 byte count and its bytes, eight species a byte, low bit first. They
 * become the session's dex bits, which the dex, the trainer card and StatusPacket read.
 */
public final class DexStatePacket extends InboundMessage {
    private byte[][] rows = new byte[3][];

    public DexStatePacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        for (int i = 0; i < rows.length; i++) {
            // Each call consumes one length-prefixed run of bytes, so the loop order fixes which
            // row is which.
            rows[i] = readRawBytes();
        }
    }

    @Override
    protected final void process() {
        getSession().setParentScreen(new BitSet2(rows));
    }
}
