/*
 * Parses an index and a value and tries to set that bit on the session's parent screen. The target
 * panel list is refreshed only when the bit was newly set and the panel exists. Separately, the
 * value is added to the battle state's seen ids whenever a battle state exists, even without a
 * session.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.u.final_.battle.MainGui;

import java.nio.ByteBuffer;

public final class StatusPacket extends InboundMessage {
    private short statusValue;
    private byte statusIndex;

    public StatusPacket(ByteBuffer data, GameConnection conn) {
        super(data, conn);
    }

    @Override
    protected final void readBody() {
        statusIndex = readByte();
        statusValue = readShort();
    }

    @Override
    protected final void process() {
        if (getSession() != null && getSession().getParentScreen() != null) {
            // a newly set bit shows in the open dex
            if (getSession().getParentScreen().trySetBit(statusIndex, statusValue) && MainGui.getInstance() != null
                    && MainGui.getInstance().targetPanel != null) {
                MainGui.getInstance().targetPanel.updateList();
            }
        }
        if (Globals.battleState != null) {
            // Runs whether or not the bit was new.
            Globals.battleState.seenIds.add(statusValue);
        }
    }
}
