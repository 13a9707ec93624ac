package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.client.config.ClientFlags;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;

import java.nio.ByteBuffer;

/**
 * Server configuration flags and connection capabilities.
 * Parses protocol version, client version, build, 7 boolean flags
 * and a set of supported connection IDs into ClientFlags,
 * then applies the TCP no-delay setting and reloads the sound.
 */
public final class ServerConfigPacket extends InboundMessage {

    public ServerConfigPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        // This has the same layout as the tail of the session start reply, so both reads must
        // change together.
        ClientFlags.byteSetting = this.readByte();
        ClientFlags.shortSetting = this.readShort();
        ClientFlags.shortSettingTwo = this.readShort();
        // Bits 0 to 6 each set one flag and bit 7 is unused. For example, 0x10 alone enables only
        // tcpNoDelay.
        byte flags = this.readByte();
        ClientFlags.flagSynchronized = (flags & 0x01) != 0;
        ClientFlags.flagPackage = (flags & 0x02) != 0;
        ClientFlags.flagSwitch = (flags & 0x04) != 0;
        ClientFlags.flagBt = (flags & 0x08) != 0;
        ClientFlags.tcpNoDelay = (flags & 0x10) != 0;
        ClientFlags.flagTry = (flags & 0x20) != 0;
        ClientFlags.flagFinal = (flags & 0x40) != 0;
        int count = this.readVarInt();
        // The set is rebuilt from scratch each time, and any earlier set is discarded.
        ClientFlags.connectionSet = new gnu.trove.set.hash.TShortHashSet();
        for (int i = 0; i < count; ++i) {
            ClientFlags.connectionSet.add(this.readShort());
        }
    }

    @Override
    protected final void handle() {
        // Socket errors are ignored so the screen refresh below still runs.
        try {
            ((GameConnection) this.connection).channel.socket().setTcpNoDelay(ClientFlags.tcpNoDelay);
        } catch (Exception _ignored) {
        }
        Globals.screenHost.refresh();
    }
}
