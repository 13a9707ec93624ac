/*
 * Writes a BattleFormat code byte and a Tournament id int under opcode 0x48; either value may be
 * null.
 */
package com.dortarix.switch_.strictfp_.bw.outgoing;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.OutboundMessage;
import com.dortarix.ax.battle.BattleFormat;
import com.dortarix.ax.try_.model.tournament.Tournament;

import java.nio.ByteBuffer;

public final class ReferencePacket extends OutboundMessage {
    private final BattleFormat target;
    private final Tournament reference;

    public ReferencePacket(BattleFormat target, Tournament reference) {
        super(0x48);
        this.target = target;
        this.reference = reference;
    }

    @Override
    protected final void writeBody(final GameConnection connection, final ByteBuffer output) {
        // Absent values are sent as -1.
        output.put(this.target == null ? (byte) 0xFF : this.target.code);
        // The byte 0xFF is -1 as a signed byte, so both absent markers read back as -1. A present
        // tournament sends its tournamentId.
        output.putInt(this.reference != null ? this.reference.tournamentId : -1);
    }
}
