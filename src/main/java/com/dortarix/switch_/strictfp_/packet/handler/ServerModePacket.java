/*
 * Maps one body byte to a MailResult through fromValue and reports it to the session's
 * onMessageFailed; the body holds nothing else.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.game.state.result.MailResult;

import java.nio.ByteBuffer;

public final class ServerModePacket extends InboundMessage {

    private MailResult serverMode;

    public ServerModePacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // Whatever fromValue yields for the byte, including an unmapped one, is passed on
        // unchanged.
        serverMode = MailResult.fromValue(readByte());
    }

    @Override
    protected final void handle() {
        getSession().onMessageFailed(serverMode);
    }

}
