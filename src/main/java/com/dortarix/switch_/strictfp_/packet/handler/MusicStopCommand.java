/*
 * Reads a music id followed by two fade bytes, then shows a nameplate for that id on the shared
 * component host.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class MusicStopCommand extends InboundMessage {

    private byte fadeSpeed;
    private byte fadeMode;
    private short musicId;
    public MusicStopCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    @Override
    protected final void readBody() {
        // The id comes first on the wire, before the fade mode and fade speed bytes.
        musicId = readShort();
        fadeMode = readByte();
        fadeSpeed = readByte();
    }

    @Override
    protected final void process() {
        Globals.componentHost.showNameplate(musicId);
    }
}
