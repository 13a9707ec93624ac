package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.client.config.ClientFlags;
import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.movement.BaseSession;
import com.dortarix.switch_.movement.ScreenRefreshTask;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.strictfp_.bw.outgoing.EmptyPacketD;
import com.dortarix.ax.time.DayNightClock;
import com.dortarix.ax.util.Rng;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Session start reply from the server.
 * When accepted, reads the account values, the session values and the client flags,
 * marks the connection as authed, schedules the session task and sets up the
 * day-night clock. Otherwise the connection is flushed.
 */
public class SessionInitPacket extends InboundMessage {
    private static final Logger logger = LoggerFactory.getLogger(SessionInitPacket.class);

    protected boolean enabled;
    protected int serverId;
    protected int startTime;

    public SessionInitPacket(ByteBuffer data, GameConnection connection) {
        super(data, connection);
    }

    @Override
    protected final void readBody() {
        // Only a status byte of exactly 1 counts as accepted. Any other value skips the rest of
        // the payload, and handle then flushes the connection.
        boolean accepted = this.readUnsignedByte() == 1;
        this.enabled = accepted;

        if (accepted) {
            // These reads follow the wire layout in order, so moving any one of them shifts every
            // later field.
            this.getSession().getAccount().label = this.readString();
            this.getSession().getAccount().mode = this.readByte();
            this.getSession().getAccount().slotCount = this.readInt();
            this.getSession().getAccount().money = this.readInt();
            this.serverId = this.readInt();
            this.startTime = this.readInt();
            ClientFlags.byteSetting = this.readByte();
            ClientFlags.shortSetting = this.readShort();
            ClientFlags.shortSettingTwo = this.readShort();
            // Bits 0 to 6 each set one flag and bit 7 is ignored. For example, 0x11 enables only
            // compression and tcpNoDelay.
            byte flags = this.readByte();
            ClientFlags.flagSynchronized = (flags & 0x01) != 0;
            ClientFlags.flagPackage = (flags & 0x02) != 0;
            ClientFlags.flagSwitch = (flags & 0x04) != 0;
            ClientFlags.flagBt = (flags & 0x08) != 0;
            ClientFlags.tcpNoDelay = (flags & 0x10) != 0;
            ClientFlags.flagTry = (flags & 0x20) != 0;
            ClientFlags.flagFinal = (flags & 0x40) != 0;
            int connCount = this.readVarInt();
            // A new set replaces the old one, so IDs from an earlier config are dropped. A count
            // of zero leaves the set empty.
            ClientFlags.connectionSet = new gnu.trove.set.hash.TShortHashSet();
            for (int i = 0; i < connCount; i++) {
                ClientFlags.connectionSet.add(this.readShort());
            }
        }
    }

    @Override
    protected final void handle() {
        if (this.enabled) {
            // Only CONNECTED moves to AUTHED and sends the follow-up packet, so a second accept in
            // another state sends nothing.
            if (((GameConnection) this.connection).state == GameConnection.ConnectionState.CONNECTED) {
                ((GameConnection) this.connection).state = GameConnection.ConnectionState.AUTHED;
                this.send(new EmptyPacketD());
            }
            // A failure to set the socket option is swallowed so the rest of session setup still
            // runs.
            try {
                ((GameConnection) this.connection).channel.socket().setTcpNoDelay(ClientFlags.tcpNoDelay);
            } catch (Exception _ignored) {
            }
            BaseSession session = this.getSession();
            int serverId = this.serverId;
            int startTime = this.startTime;
            // Run the session task after 45 seconds plus a random delay of up to 4 seconds
            ThreadManager.getInstance().scheduleDelayed(new ScreenRefreshTask(session), 45000 + Rng.nextIntBelow(4000));
            DayNightClock clock = DayNightClock.getInstance();
            // Local epoch seconds minus startTime. For example, local 1000 and startTime 400 give
            // 600.
            int offset = (int) (System.currentTimeMillis() / 1000L) - startTime;
            clock.timeOffset = serverId;
            clock.startTime = offset;
            clock.run();
        } else {
            this.connection.scheduleFlush();
        }
    }

    /**
     * All work for this message is done in handle, so this is empty.
     */
    @Override
    protected final void process() {
    }
}
