package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.battle.action.BattlerExecuteEffect;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.game.model.shop.Pair;

import java.nio.ByteBuffer;

public final class PlayerInfoPacket extends InboundMessage {

    private Pair playerInfo;

    public PlayerInfoPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // The whole body is one byte, decoded by Pair.fromByte.
        playerInfo = Pair.fromByte(readByte());
    }

    @Override
    protected final void handle() {
        // The effect is queued only while a battle state exists. With no battle state, the decoded value is
        // dropped.
        if (Globals.battleState != null)
            Globals.battleState.addPendingEvent(new BattlerExecuteEffect(playerInfo));
    }
}
