package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * Outgoing {@link OutboundMessage}, writes a <b>single string</b> body.
 *
 * <p>{@link #writeBody} emits a single {@code writeString(String)} field.
 */
public final class StringOnlyPacket extends OutboundMessage {

    /** The single string payload. */
    private final String text;

    /**
     * @param text single string payload
     */
    public StringOnlyPacket(final String text) {
        // Opcode 0x83 (131). SingleStringPacket, StringOnlyTwoPacket and StringOnlyThreePacket
        // send the same one-string body under other opcodes.
        super(0x83);
        this.text = text;
    }

    /** {@inheritDoc} -- single string. */
    @Override
    protected final void writeBody(final GameConnection connection,
                                   final ByteBuffer output) {
        writeString(output, this.text);
    }
}
