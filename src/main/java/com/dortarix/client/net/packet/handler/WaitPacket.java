package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.battle.action.WaitAction;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;

import java.nio.ByteBuffer;

/**
 * Message with an empty body that queues a WaitAction on the battle state; dropped when there is
 * no battle state.
 */
public final class WaitPacket extends InboundMessage {

    public WaitPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
    }

    @Override
    protected final void process() {
        if (Globals.battleState != null) {
            Globals.battleState.addPendingEvent(new WaitAction());
        }
    }
}
