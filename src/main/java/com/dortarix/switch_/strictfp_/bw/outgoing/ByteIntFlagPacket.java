/*
 * Writes a byte, a 0-or-1 flag byte, then either a second byte or an int under opcode 0x30, with
 * the flag choosing which one follows.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;

import java.nio.ByteBuffer;

public final class ByteIntFlagPacket extends OutboundMessage {
    private byte byteValue;
    private int intValue;
    private byte secondByteValue;
    private boolean flag;

    public ByteIntFlagPacket(byte byteValue, int intValue, byte secondByteValue, boolean flag) {
        super(0x30);
        this.byteValue = byteValue;
        this.intValue = intValue;
        this.secondByteValue = secondByteValue;
        this.flag = flag;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        // The body is 3 bytes when flag is true (byteValue, 1, secondByteValue) and 6 bytes when
        // it is false (byteValue, 0, then the four-byte intValue); the unused value is never
        // written.
        output.put(this.byteValue);
        output.put((byte) (this.flag ? 1 : 0));
        // The flag selects which of the two values is sent.
        if (this.flag) {
            output.put(this.secondByteValue);
        } else {
            output.putInt(this.intValue);
        }
    }
}
