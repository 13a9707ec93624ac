/*
 * Reads one byte, maps it to a MarketResult through fromValue and passes that result to the
 * session's onBadRequest when handled.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.game.state.result.MarketResult;

import java.nio.ByteBuffer;

/**
 * Parses a single byte and delegates to onBadRequest().
 */
public final class PlayerSelectPacket extends InboundMessage {
    private MarketResult team;

    public PlayerSelectPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        // The byte is read signed, so codes above 127 arrive negative before fromValue sees them.
        this.team = MarketResult.fromValue(this.readByte());
    }

    @Override
    protected final void handle() {
        this.getSession().onBadRequest(this.team);
    }
}
