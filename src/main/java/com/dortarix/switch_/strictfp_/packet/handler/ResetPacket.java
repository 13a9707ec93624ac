/*
 * Removes one notification by its int id from the session's menu state. It then refreshes the main
 * GUI's tooltip panel, but only when both the GUI instance and that panel exist.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.u.final_.battle.MainGui;

import java.nio.ByteBuffer;

public final class ResetPacket extends InboundMessage {
    private int id;

    public ResetPacket(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        this.id = this.readInt();
    }

    @Override
    protected final void process() {
        this.getSession().getMenuState().removeNotification(this.id);
        if (MainGui.getInstance() != null && MainGui.getInstance().tooltipPanel != null) {
            MainGui.getInstance().tooltipPanel.refresh();
        }
    }
}
