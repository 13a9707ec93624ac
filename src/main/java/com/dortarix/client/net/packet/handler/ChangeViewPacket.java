package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.battle.action.ChangeViewAction;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.battle.BattleAction;

import java.nio.ByteBuffer;

/**
 * Queues a view change on the battle state; the action code is decoded when read, and the event
 * is dropped when there is no battle state.
 */
public final class ChangeViewPacket extends InboundMessage {

    private BattleAction action;

    public ChangeViewPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // b: action
        action = BattleAction.fromCode(readByte());
    }

    @Override
    protected final void process() {
        if (Globals.battleState != null) {
            Globals.battleState.addPendingEvent(new ChangeViewAction(action));
        }
    }
}
