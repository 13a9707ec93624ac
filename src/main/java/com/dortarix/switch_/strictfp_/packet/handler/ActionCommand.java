/*
 * Reads a sound command (a slot byte, a short index and an op byte), then plays or stops sound
 * through the shared sound manager or the SFX player. readBody fills the fields that process acts
 * on, so it must run first.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.client.sound.SfxPlayer;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class ActionCommand extends InboundMessage {

    private byte slot;
    private short index;
    private byte op;

    public ActionCommand(ByteBuffer payload, GameConnection connection) {
        super(payload, connection);
    }

    @Override
    protected final void readBody() {
        slot = readByte();
        index = readShort();
        op = readByte();
    }

    @Override
    protected final void process() {
        // Any negative index stops all sound whatever the op; for example, index -1 with op 2
        // plays no effect.
        if (index < 0) {
            Globals.soundManager.stopAll();
        } else {
            switch (op) {
                case 0: Globals.soundManager.playSoundEffectMuted(slot, index, false); break;
                case 1: Globals.soundManager.playFanfare(slot, index); break;
                case 2: SfxPlayer.playSfx(index); break;
                // Op codes other than 0, 1 and 2 are ignored.
                default: break;
            }
        }
    }
}
