/*
 * Writes a four-byte int and then the code of a Rank, under opcode 0x84.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;
import com.dortarix.ax.try_.guild.static_.Rank;

import java.nio.ByteBuffer;

public final class IntAndTargetPacket extends OutboundMessage {
    private final int intValue;
    private Rank target;

    public IntAndTargetPacket(int intValue, Rank target) {
        super(0x84);
        this.intValue = intValue;
        this.target = target;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        output.putInt(this.intValue);
        // target is used without a null check, so a null Rank throws NullPointerException when the
        // body is written, not when the packet is built.
        output.put(this.target.code);
    }
}
