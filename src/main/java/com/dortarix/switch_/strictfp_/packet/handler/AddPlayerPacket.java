/*
 * Decodes one name record from the body and merges it into the session's notification map under
 * the record's id. A chat notice is posted only when the id is new. Afterwards the main GUI's
 * tooltip panel is refreshed, but only if the GUI and its panel both exist.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.render.Globals;
import com.dortarix.client.game.entity.player.parts.NotificationQueue;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.u.final_.battle.MainGui;
import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.av.package_.data.NameRecord;

import java.nio.ByteBuffer;

public final class AddPlayerPacket extends InboundMessage {

    private NameRecord player;

    public AddPlayerPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        player = readPosition();
    }

    @Override
    protected final void handle() {
        NotificationQueue queue = getSession().getMenuState();
        // Map put returns the value previously stored under the id, so null means the id is new
        // and only then are the changed flag and chat notice produced. A repeated id replaces the
        // stored record silently.
        NameRecord prev = queue.notifications.put(player.id, player);
        if (prev == null) {
            queue.changed = true;
            Globals.session.addChat(Messages.format(1669, player.category, player.name), ChatType.GAME_NOTIFICATIONS);
        }

        // getInstance can return null and the panel can be unset, so both are checked; the refresh
        // runs for every packet, new id or not.
        if (MainGui.getInstance() != null && MainGui.getInstance().tooltipPanel != null)
            MainGui.getInstance().tooltipPanel.refresh();
    }

}
