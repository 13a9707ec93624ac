/*
 * Holds NameRecord notifications in a public HashMap keyed by id, which Avatar.refreshMatches also
 * reads. Removing one marks the queue changed, and consumeChangedFlag reports that once and clears
 * it.
 */
package com.dortarix.client.game.entity.player.parts;

import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.battle.ChatType;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.try_.av.package_.data.NameRecord;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class NotificationQueue
        implements Iterable<NameRecord> {
    public Map<Integer, NameRecord> notifications = new HashMap<>();
    public boolean changed = false;

    /**
     * A successful removal sets changed and posts a chat message. Globals.session must be
     * non-null here or this throws.
     */
    public final boolean removeNotification(int id) {
        // An absent id, or one mapped to null, yields null, so nothing is posted and false is
        // returned.
        NameRecord record = this.notifications.remove(id);
        boolean removed = false;
        if (record != null) {
            this.changed = true;
            Globals.session.addChat(
                    Messages.format(1670, record.category),
                    ChatType.GAME_NOTIFICATIONS);
            removed = true;
        }
        return removed;
    }

    public final boolean consumeChangedFlag() {
        boolean wasChanged = false;
        if (this.changed) {
            wasChanged = true;
            this.changed = false;
        }
        return wasChanged;
    }

    @Override
    public final Iterator<NameRecord> iterator() {
        return this.notifications.values().iterator();
    }
}
