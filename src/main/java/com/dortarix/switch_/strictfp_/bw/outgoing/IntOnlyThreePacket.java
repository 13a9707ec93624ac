/*
 * Sends a single four-byte int body under opcode 0x4. It has the same layout as the other int-only
 * packets, which differ only in their opcode.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class IntOnlyThreePacket extends OutboundMessage {
    private int intValue;

    public IntOnlyThreePacket(int intValue) {
        super(0x4);
        this.intValue = intValue;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        output.putInt(this.intValue);
    }
}
