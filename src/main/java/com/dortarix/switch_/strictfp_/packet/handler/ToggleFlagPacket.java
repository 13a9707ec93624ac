/*
 * Reads one byte as a boolean, which is true only for 1, and applies it to the session's
 * data-locked state.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.badlogic.gdx.Gdx;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ToggleFlagPacket extends InboundMessage {
    private boolean flag;

    public ToggleFlagPacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        flag = readUnsignedByte() == 1;
    }

    @Override
    protected final void process() {
        // Enabling is deferred to the render thread; disabling applies immediately.
        if (flag) {
            // postRunnable queues the runnable for the libGDX application thread, so a true value
            // lands later, after any false that is applied immediately in the meantime.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public final void run() {
                    getSession().setDataLockedState(flag);
                }
            });
        } else {
            getSession().setDataLockedState(flag);
        }
    }
}
