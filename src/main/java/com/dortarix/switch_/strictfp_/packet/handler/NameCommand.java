package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class NameCommand extends InboundMessage {
    private String name;
    private byte kind;

    public NameCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }

    @Override
    protected final void readBody() {
        // The kind byte comes before the string on the wire, and both go unchanged to setName.
        kind = readByte();
        name = readString();
    }

    @Override
    protected final void process() {
        getWorld().onNameUpdate(kind, name);
    }
}
