/*
 * Puts friend slots into the session's AccessoryList and checks that the friends MemberTable reads
 * them through Globals.session. friend writes each slot into entriesById and raises the list's
 * changed flag. refresh rebuilds the rows and clears that flag, which assertFalse checks.
 * Configuration is loaded with no properties files from an empty temp directory before the session
 * is built.
 */
package com.dortarix.switch_.friends.final_.member.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dortarix.ax.try_.av.package_.data.Envelope;
import com.dortarix.ax.try_.av.package_.data.Slot;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.game.entity.player.parts.AccessoryList;
import com.dortarix.switch_.movement.GameEventHandler;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.packets.ItemEntry;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

/**
 * The friends list shows the session's friends as the server's records left them: online
 * friends first, the online-only toggle hiding the others.
 */
public class MemberTableTest {

    /**
     * The slot carries the id, a 0 and the online flag, and the envelope supplies the shown name
     * and lastOnline. Setting changed marks the list as needing a re-read, which the table later
     * clears.
     */
    private static Slot friend(AccessoryList friends, int id, String name, int lastOnline, boolean online) {
        Slot slot = new Slot(id, 0, online);
        slot.append(new Envelope(name, (byte) 0, lastOnline));
        friends.entriesById.put(id, slot);
        friends.changed = true;
        return slot;
    }

    /**
     * Reads the rows in model order and joins their names with single spaces, so an empty table
     * yields an empty string.
     */
    private static String names(MemberTable table) {
        StringBuilder sb = new StringBuilder();
        for (Slot slot : table.model.rows) {
            sb.append(slot.bundle.text).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void friendsListFollowsTheSessionsFriends() throws Exception {
        // The settings the start binds, here their defaults (no properties files).
        GameConfig.configDir = Files.createTempDirectory("config").toString() + File.separator;
        GameConfig.loadConfiguration(new Properties[0]);
        Globals.forceTouch = true;
        GameEventHandler session = new GameEventHandler(
                new ItemEntry((byte) 0, "test", new byte[0], "", 0, 0, 0, false), 0, 0, 0, 0);
        // Globals.session is set before the table is built, because the table reads its friends
        // through it.
        Globals.session = session;
        // The list returned here is the one the table reads, so the slots added below reach it
        // without any message.
        AccessoryList friends = session.getReturnState();
        friend(friends, 10, "Misty", 100, false);
        friend(friends, 11, "Brock", 0, true);
        friend(friends, 12, "Ash", 500, false);

        MemberTable table = new MemberTable();
        table.refresh();
        // The online entry comes first, then the offline ones by lastOnline, 500 before 100.
        assertEquals("Brock Ash Misty", names(table));
        // refresh consumed the changed flag that friend raised.
        assertFalse(friends.changed);

        // The first argument is the online-only toggle; empty text filters nothing by name.
        table.applyFilter(true, "");
        assertEquals("Brock", names(table));
    }
}
