package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.game.model.header.Header;

import java.nio.ByteBuffer;

/**
 * Parses a byte (id) and a presence flag.
 * If present, constructs a Header from a byte, an int, a byte and a short.
 * Synchronizes on the session's lastMessages and sets or clears the header for that id.
 */
public final class PartyInfoPacket extends InboundMessage {
    private byte role;
    private Header info = null;

    public PartyInfoPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        this.role = this.readByte();
        // Any nonzero byte means a header follows. Zero leaves info null, so handle clears the
        // entry.
        boolean hasData = this.readUnsignedByte() != 0;
        if (hasData) {
            this.info = new Header(this.readByte(), this.readInt(), this.readByte(), this.readShort());
        }
    }

    @Override
    protected final void handle() {
        BaseSession session = this.getSession();
        byte playerId = this.role;
        Header party = this.info;
        // Set and clear run under the lastMessages lock, so code locking the same object sees
        // either the old header or the new one.
        synchronized (session.lastMessages) {
            if (party != null) {
                session.lastMessages.put(playerId, party);
            } else {
                session.lastMessages.remove(playerId);
            }
        }
    }
}
