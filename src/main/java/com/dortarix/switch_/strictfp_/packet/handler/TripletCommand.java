/*
 * Reads exactly three bytes into an array and passes it to the session's onHashUpdate.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class TripletCommand extends InboundMessage {

    private byte[] values;
    public TripletCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    @Override
    protected final void readBody() {
        // A new array is made on each read, so the session gets its own three bytes and does not
        // share a buffer with later messages.
        values = new byte[3];
        values[0] = readByte();
        values[1] = readByte();
        values[2] = readByte();
    }

    @Override
    protected final void process() {
        getSession().onHashUpdate(values);
    }
}
