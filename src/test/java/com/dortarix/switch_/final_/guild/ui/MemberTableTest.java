/*
 * Builds a guild MemberList from three members and checks MemberTable's row order and both of its
 * filters. member gives each entry a name envelope, a lastOnline value and an online flag. names
 * joins the model's rows by envelope text, so each assertion compares the visible order as one
 * string. rebuildRows is called once before the rows are first read, and later changes go through
 * setFilter.
 */
package com.dortarix.switch_.final_.guild.ui;

import static org.junit.Assert.assertEquals;

import com.dortarix.ax.try_.av.package_.data.Envelope;
import com.dortarix.ax.try_.guild.static_.GuildInfo;
import com.dortarix.ax.try_.guild.static_.GuildMember;
import com.dortarix.ax.try_.guild.static_.MemberList;
import com.dortarix.ax.try_.guild.static_.Rank;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.render.Globals;

import org.junit.Test;

/**
 * The guild roster as the server's records fill it: online members lead the default (last
 * online, descending) order, and the online-only toggle and the name search filter it.
 */
public class MemberTableTest {

    /**
     * The id is passed twice and the rank is always MEMBER; only the envelope's name, its
     * lastOnline value and the online flag differ between members.
     */
    private static GuildMember member(int id, String name, int lastOnline, boolean online) {
        GuildMember member = new GuildMember(id, id, Rank.MEMBER, 0);
        member.append(new Envelope(name, (byte) 0, lastOnline));
        member.online = online;
        return member;
    }

    /**
     * The trim drops the space added after the last name, so an empty table yields an empty
     * string.
     */
    private static String names(MemberTable table) {
        StringBuilder sb = new StringBuilder();
        for (GuildMember member : table.model.rows) {
            sb.append(member.bundle.text).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void rosterIsSortedByLastOnlineAndFiltered() {
        // Globals.world gets a fresh EntityManager before the table is built, so the table reads
        // an empty world rather than state left by other tests.
        Globals.forceTouch = true;
        Globals.world = new EntityManager();
        MemberList roster = new MemberList(new GuildInfo(1, "Cerulean", "CER", 1, "", 0,
                (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, 0));
        roster.addMember(member(10, "Misty", 100, false));
        roster.addMember(member(11, "Brock", 0, true));
        roster.addMember(member(12, "Ash", 500, false));

        MemberTable table = new MemberTable(roster, null);
        table.rebuildRows();
        // The online member comes first even with lastOnline 0; the offline ones follow in
        // descending order, 500 before 100.
        assertEquals("Brock Ash Misty", names(table));

        // Online-only with empty search text keeps just the one online member.
        table.setFilter(true, "");
        assertEquals("Brock", names(table));

        // The search text "mI" matches "Misty", so the name search ignores case; the online toggle
        // is off again here.
        table.setFilter(false, "mI");
        assertEquals("Misty", names(table));
    }
}
