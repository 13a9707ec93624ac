/*
 * Reads one byte and sets the session's busy flag from it.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class FlagCommand extends InboundMessage {

    private boolean enabled;

    public FlagCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    @Override
    protected final void readBody() {
        // Only a byte of exactly 1 enables; 0, 2 or 255 all give false.
        enabled = readUnsignedByte() == 1;
    }

    @Override
    protected final void process() {
        getSession().setBusy(enabled);
    }
}
