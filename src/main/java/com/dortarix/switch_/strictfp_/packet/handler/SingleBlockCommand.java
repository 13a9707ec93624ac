/*
 * Reads one Tournament block and hands it to the session's onTournamentRecord.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.try_.model.tournament.Tournament;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class SingleBlockCommand extends InboundMessage {

    private Tournament block;
    public SingleBlockCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    @Override
    protected final void readBody() {
        // readBlock is passed true here, while SelectionCommand reads each of its blocks with
        // false.
        block = readBlock(true);
    }

    @Override
    protected final void process() {
        getSession().onTournamentRecord(block);
    }
}
