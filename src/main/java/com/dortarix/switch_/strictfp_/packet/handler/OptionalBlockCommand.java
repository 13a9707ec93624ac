/*
 * Reads a presence byte and, when it is 1, one TextRecord. Then it passes that record, or null, to
 * the session's onTextRecord.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.client.game.pokemon.info.entries.TextRecord;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class OptionalBlockCommand extends InboundMessage {
    private TextRecord block = null;
    public OptionalBlockCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }

    @Override
    protected final void readBody() {
        // Any byte other than 1 means no record follows, so block stays null and the session
        // receives null.
        boolean flag = (readUnsignedByte() == 1);
        if (flag)
            block = readCreature(true);
    }

    @Override
    protected final void process() {
        getSession().onTextRecord(block);
    }
}
