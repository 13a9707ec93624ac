/*
 * Reads an int and then a byte from the body, in that fixed order, and passes both unchanged to
 * the session's onIntByte when handle runs.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ChannelStatePacket extends InboundMessage {

    private int channel;
    private byte state;

    public ChannelStatePacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        channel = readInt();
        state = readByte();
    }

    @Override
    protected final void handle() {
        getSession().onIntByte(channel, state);
    }

}
