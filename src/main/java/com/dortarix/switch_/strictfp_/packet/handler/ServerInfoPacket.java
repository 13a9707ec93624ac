/*
 * Decodes a mode byte and, only for mode 0, a title, a name and a level, then passes the whole
 * packet to the session's apply.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ServerInfoPacket extends InboundMessage {

    public byte mode;
    public String title;
    public String name;
    public int level;

    public ServerInfoPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        mode = readByte();

        // Any nonzero mode reads nothing more and leaves title and name null and level 0, so
        // consumers must check mode first.
        switch (mode) {
            case 0:
                title = readString();
                name = readString();
                level = readInt();
        }
    }

    @Override
    protected final void handle() {
        getSession().apply(this);
    }

}
