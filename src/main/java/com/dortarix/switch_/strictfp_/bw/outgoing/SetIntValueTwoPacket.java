package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * Single integer body message ({@code writeBody} calls {@code putInt(value)}).
 *
 * <p><b>Wire format:</b>
 * <pre>
 *   0..3  int32   value
 * </pre>
 */
public final class SetIntValueTwoPacket extends OutboundMessage {
    private int value;

    /**
     * Builds the outgoing message with the given {@code value}.
     */
    public SetIntValueTwoPacket(int value) {
        // Opcode 0x76 (118), one below SetIntValuePacket, which sends the same four-byte body.
        super(0x76);
        this.value = value;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer output) {
        // This one int is the whole body.
        output.putInt(this.value);
    }
}
