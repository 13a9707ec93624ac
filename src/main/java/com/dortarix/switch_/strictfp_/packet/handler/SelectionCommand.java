/*
 * Reads a type byte, a flag, a short parameter, an int time and a byte-counted list of Tournament
 * blocks, then passes all five to the session's onTournamentUpdate.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.try_.model.tournament.Tournament;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class SelectionCommand extends InboundMessage {

    private Tournament[] choices;
    private int time;
    private boolean flag;
    private short param;
    private byte type;
    public SelectionCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    @Override
    protected final void readBody() {
        type = readByte();
        // Only a byte of exactly 1 sets flag.
        flag = (readUnsignedByte() == 1);
        param = readShort();
        time = readInt();
        // The count is an unsigned byte, so 0 to 255 entries follow. Each entry is read with
        // readBlock(false), while SingleBlockCommand passes true.
        choices = new Tournament[readUnsignedByte()];
        for (int i = 0; i < choices.length; ++i) {
            choices[i] = readBlock(false);
        }
    }

    @Override
    protected final void process() {
        getSession().onTournamentUpdate(type, flag, param, time, choices);
    }
}
