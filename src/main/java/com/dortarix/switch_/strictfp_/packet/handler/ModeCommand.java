/*
 * Reads a trade state byte and tells the session about the new state. When the state is CANCEL or
 * COMPLETE, it also closes the trade window.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.ax.battle.TradeState;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.u.final_.battle.MainGui;

import java.nio.ByteBuffer;

public final class ModeCommand extends InboundMessage {

    private TradeState mode;

    public ModeCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    @Override
    protected final void readBody() {
        mode = TradeState.fromValue(readByte());
    }

    @Override
    protected final void process() {
        // The session is notified before the window check, so it sees every state even when no
        // MainGui instance exists.
        getSession().onTradeStateChanged(mode);
        // A cancelled or completed trade closes its window (a null entry only closes it).
        if ((mode == TradeState.CANCEL || mode == TradeState.COMPLETE) && MainGui.getInstance() != null)
            MainGui.getInstance().toggleCharacterView(null);
    }
}
