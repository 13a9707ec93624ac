package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * Outgoing {@link OutboundMessage}, writes a <b>single byte</b> code
 * followed by a string.
 *
 * <p>{@link #writeBody} emits, in order:
 * <ol>
 *   <li>{@code put(byte)} -- the leading byte code.</li>
 *   <li>{@code writeString(String text)} -- the text.</li>
 * </ol>
 */
public final class ByteAndStringPacket extends OutboundMessage {

    /** Leading single-byte code. */
    private byte byteValue;

    /** Trailing string payload. */
    private String text;

    /**
     * @param byteValue single-byte leading code
     * @param text      string payload
     */
    public ByteAndStringPacket(final byte byteValue, final String text) {
        // Opcode 0x2C (44).
        super(0x2C);
        this.byteValue = byteValue;
        this.text = text;
    }

    /** {@inheritDoc} -- byte -> string. */
    @Override
    protected final void writeBody(final GameConnection connection,
                                   final ByteBuffer output) {
        // The code byte always sits at offset 0, so the string starts at offset 1. The length of
        // the rest depends on how writeString encodes the text.
        output.put(this.byteValue);
        writeString(output, this.text);
    }
}
