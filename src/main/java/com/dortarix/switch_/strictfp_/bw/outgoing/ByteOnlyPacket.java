package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

/**
 * Outgoing {@link OutboundMessage}, writes a <b>single byte</b> body.
 *
 * <p>{@link #writeBody} emits a single {@code put(byte)} field.
 *
 * <p><b>Wire format:</b>
 * <pre>
 *   0     byte    byteValue
 * </pre>
 */
public final class ByteOnlyPacket extends OutboundMessage {

    /** The single byte payload. */
    private final byte byteValue;

    /**
     * @param byteValue single byte payload
     */
    public ByteOnlyPacket(final byte byteValue) {
        // Opcode 0x37 (55). SingleBytePacket (0x50) and ByteOnlyTwoPacket (0x07) share this
        // one-byte layout, so the opcode is the only difference between them.
        super(0x37);
        this.byteValue = byteValue;
    }

    /** {@inheritDoc} -- single {@code put(byte)} field. */
    @Override
    protected final void writeBody(final GameConnection connection,
                                   final ByteBuffer output) {
        output.put(this.byteValue);
    }
}
