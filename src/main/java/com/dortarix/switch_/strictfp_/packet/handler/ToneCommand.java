/*
 * Reads a slot byte, a short value and a flag byte, then starts background playback on the shared
 * sound manager.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ToneCommand extends InboundMessage {

    private short value;
    private byte flag;
    private byte slot;

    public ToneCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }
    @Override
    protected final void readBody() {
        slot = readByte();
        value = readShort();
        flag = readByte();
    }

    @Override
    protected final void process() {
        // Any nonzero flag byte counts as true; the last argument is always false here.
        Globals.soundManager.playBackground(slot, value, flag != 0, false);
    }
}
