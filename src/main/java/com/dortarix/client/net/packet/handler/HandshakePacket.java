package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.bw.outgoing.ClientInfoPacket;

import java.nio.ByteBuffer;

public final class HandshakePacket extends InboundMessage {

    public HandshakePacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // =empty=
    }

    /**
     * Work happens in handle, not process: the connection is marked CONNECTED before
     * ClientInfoPacket is sent.
     */
    @Override
    protected final void handle() {
        ((GameConnection) connection).state = GameConnection.ConnectionState.CONNECTED;
        send(new ClientInfoPacket());
    }

    @Override
    protected final void process() {
    	// =perform no action=
    }
}
