/*
 * Handles a server message that removes one entry, by id, from the session's accessory list, then
 * refreshes the panels and any open tooltip. readBody takes the id before process runs. A chat
 * line is added only when the id was present.
 */
package com.dortarix.client.net.packet.handler;

import com.dortarix.client.game.entity.player.parts.AccessoryList;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.ax.try_.av.package_.data.ImportHolder;
import com.dortarix.ax.try_.av.package_.data.Slot;
import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.super_.text.Messages;

import java.nio.ByteBuffer;

public final class AccessoryRemovePacket extends InboundMessage {

    private int slotId;

    public AccessoryRemovePacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // i: entry id
        slotId = readInt();
    }

    @Override
    protected final void process() {
        AccessoryList list = getSession().getReturnState();
        int slotId = this.slotId;
        // remove returns the removed entry or null, so an unknown id leaves the list alone and
        // posts no chat line, but the panels and tooltip below are still refreshed.
        ImportHolder slot = (Slot) list.entriesById.remove(slotId);
        if (slot != null) {
            list.changed = true;
            Globals.session.addChat(Messages.format(1658, slot.bundle.text), ChatType.GAME_NOTIFICATIONS);
        }
        getSession().refreshPanels();
        // MainGui and its tooltip panel may each be absent, so both are checked before the
        // refresh.
        if ((MainGui.getInstance() != null)
                && (MainGui.getInstance().tooltipPanel != null)) {
            MainGui.getInstance().tooltipPanel.refresh();
        }
    }
}
