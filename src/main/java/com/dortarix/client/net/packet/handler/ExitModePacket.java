/*
 * Decodes an exit mode and stores it on the session. For FORCE it also asks the libGDX application
 * to exit.
 */
package com.dortarix.client.net.packet.handler;

import com.badlogic.gdx.Gdx;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.game.state.result.ExitMode;

import java.nio.ByteBuffer;

public final class ExitModePacket extends InboundMessage {

    private ExitMode mode;

    public ExitModePacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // b: exit mode
        mode = ExitMode.fromCode(readByte());
    }

    @Override
    protected final void process() {
        if (mode == ExitMode.FORCE) {
            // Gdx.app.exit only schedules the exit, so the mode is still stored on the session on
            // the next line.
            Gdx.app.exit();
        }
        getSession().setExitMode(mode);
    }
}
