package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.u.final_.battle.MainGui;

import java.nio.ByteBuffer;

public final class NameCommand extends InboundMessage {
    private String name;
    private byte kind;

    public NameCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }

    @Override
    protected final void readBody() {
        // The kind byte comes before the string on the wire, and both go unchanged to createBattle.
        kind = readByte();
        name = readString();
    }

    @Override
    protected final void process() {
        // A trade starts: the local side and the partner's name make the trade state, and the
        // trade window opens on it.
        getSession().createBattle(kind, name);
        if (MainGui.getInstance() != null)
            MainGui.getInstance().toggleCharacterView(getSession().getBattle());
    }
}
