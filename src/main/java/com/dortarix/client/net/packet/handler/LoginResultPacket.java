/*
 * Handles a login result. On success it replies with the received value if the connection is
 * already AUTHED, then resets the session options. On failure it shows a notification.
 */
package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.bw.outgoing.IntOnlyThreePacket;
import com.dortarix.ax.super_.text.Messages;

import java.nio.ByteBuffer;

public final class LoginResultPacket extends InboundMessage {

    private int value;
    private boolean success;

    public LoginResultPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // i: value
        // b: success
        value = readInt();
        // Only a byte of exactly 1 counts as success.
        success = readUnsignedByte() == 1;
    }

    @Override
    protected final void process() {
        if (success) {
            // The reply depends on the connection state at the moment of processing. In any other
            // state the value is not sent, but the options are still reset.
            if (((GameConnection) connection).state == GameConnection.ConnectionState.AUTHED) {
                send(new IntOnlyThreePacket(value));
            }
            getSession().onOptionsChanged(false, false, false, false, false, -1);
        } else {
            getSession().showNotification(Messages.get(2805));
        }
    }
}
