package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.battle.context.BattleState;
import com.dortarix.switch_.battle.context.FrameRateEffect;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;

import java.nio.ByteBuffer;

/**
 * Queues a FrameRateEffect built from the current battle state and the event id; nothing is queued
 * without a battle state.
 */
public final class PendingEventPacket extends InboundMessage {

    private short eventId;

    public PendingEventPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // w: event id
        eventId = readShort();
    }

    @Override
    protected final void process() {
        if (Globals.battleState != null) {
            BattleState battleState = Globals.battleState;
            short eventId = this.eventId;
            battleState.addPendingEvent(new FrameRateEffect(battleState, eventId));
        }
    }
}
