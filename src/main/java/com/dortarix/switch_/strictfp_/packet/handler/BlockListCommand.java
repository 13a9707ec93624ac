/*
 * Reads an id and a short-counted list of TextRecord entries, then hands both to the session's
 * onTextRecords.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.client.game.pokemon.info.entries.TextRecord;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class BlockListCommand extends InboundMessage {

    private short id;
    private TextRecord[] blocks;
    public BlockListCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    
    
    @Override
    protected final void readBody() {
        id = readShort();
        // A count of zero passes an empty array on to the session. A count that reads as negative
        // makes the allocation throw NegativeArraySizeException.
        blocks = new TextRecord[readShort()];
        for (int i = 0; i < blocks.length; ++i) {
            // Each entry is read with readCreature(false), while OptionalBlockCommand passes true.
            blocks[i] = readCreature(false);
        }
    }

    @Override
    protected final void process() {
        getSession().onTextRecords(id, blocks);
    }
}
