package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.BattleFormat;
import com.dortarix.game.domain.pokemon.entity.info.ItemEntry;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

/**
 * Holds an emitter id, a battle format and a list of item entries parsed from the wire, and passes
 * all three to the session's battle-record callback in one call.
 */
public final class ParticleListPacket extends InboundMessage {
    private ItemEntry[] particles;
    private int emitterId;
    private BattleFormat battleFormat;

    public ParticleListPacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        emitterId = readInt();
        battleFormat = BattleFormat.fromCode(readByte());

        // The count is an unsigned short, so it ranges from 0 to 65535 entries; zero gives an
        // empty array rather than null.
        int count = readUnsignedShort();
        particles = new ItemEntry[count];
        for (int i = 0; i < count; i++) {
            particles[i] = readItemEntry();
        }
    }

    @Override
    protected final void process() {
        getSession().onBattleRecords(emitterId, battleFormat, particles);
    }
}
