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
public final class SetIntValuePacket extends OutboundMessage {
    private int value;

    /**
     * Builds the outgoing message with the given {@code value}.
     */
    public SetIntValuePacket(int value) {
        // Opcode 0x77 (119). SetIntValueTwoPacket sends the same body, so this number is the only
        // thing that tells the two apart.
        super(0x77);
        this.value = value;
    }

    @Override
    protected final void writeBody(GameConnection connection, ByteBuffer output) {
        // The body is always exactly four bytes, and nothing else follows.
        output.putInt(this.value);
    }
}
