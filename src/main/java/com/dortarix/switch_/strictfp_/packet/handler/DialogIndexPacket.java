/*
 * readBody reads the single signed 32-bit index, and process forwards it unchanged to the
 * session's onDialogIndex.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * One int, the new index of the session's id map (the party that PartySetup sets; its index names
 * the member the HUD marks).
 */
public final class DialogIndexPacket extends InboundMessage {
    private int index;

    public DialogIndexPacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        // There is no range check here; any int, including a negative one, goes to the session.
        index = readInt();
    }

    @Override
    protected final void process() {
        getSession().onDialogIndex(index);
    }
}
