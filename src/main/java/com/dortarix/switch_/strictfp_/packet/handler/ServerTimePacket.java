package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.time.DayNightClock;

import java.nio.ByteBuffer;

/**
 * Parses an int (server time in seconds) and stores the current system time
 * in seconds minus that value as DayNightClock's startTime.
 */
public final class ServerTimePacket extends InboundMessage {
    private int time;

    public ServerTimePacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        this.time = this.readInt();
    }

    @Override
    protected final void handle() {
        // Local epoch seconds minus the sent value, the same formula as the session start reply.
        // For example, local 5000 and time 1200 give 3800.
        DayNightClock.getInstance().startTime = (int) (System.currentTimeMillis() / 1000L) - this.time;
    }
}
