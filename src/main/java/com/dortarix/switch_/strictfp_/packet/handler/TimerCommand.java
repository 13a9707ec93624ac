/*
 * Reads an int delay and a short, then calls the session's onFormatChange with null followed by
 * those two values.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class TimerCommand extends InboundMessage {

    private int delay;
    private short x;
    public TimerCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    @Override
    protected final void readBody() {
        delay = readInt();
        x = readShort();
    }

    @Override
    protected final void process() {
        // This message always passes null as the first argument.
        getSession().onFormatChange(null, delay, x);
    }
}
