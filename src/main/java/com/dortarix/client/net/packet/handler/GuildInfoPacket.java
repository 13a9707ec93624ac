/*
 * Reads the player's guild, if any, and rebuilds the session roster from it. With a guild, the
 * info block and member list are read, and the guild name and notice are posted to guild chat. For
 * timed guilds the remaining time is posted as well.
 */
package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.try_.guild.static_.GuildInfo;
import com.dortarix.ax.try_.guild.static_.GuildMember;
import com.dortarix.ax.try_.guild.static_.MemberList;
import com.dortarix.ax.battle.ChatType;

import java.nio.ByteBuffer;

public final class GuildInfoPacket extends InboundMessage {

    private GuildInfo info;
    private GuildMember[] members;
    private boolean hasGuild;

    public GuildInfoPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // b: has guild (1 = yes)
        // guild info
        // w: number of members
        // members, each followed by b: online (1 = yes)
        hasGuild = readUnsignedByte() == 1;
        if (hasGuild) {
            info = readPropertyBlock();
            // The member count is an unsigned short, from 0 to 65535. Each member record is
            // followed at once by its online byte, and only a value of exactly 1 counts as online.
            members = new GuildMember[readUnsignedShort()];
            for (int i = 0; i < members.length; ++i) {
                members[i] = readTexture();
                members[i].online = readUnsignedByte() == 1;
            }
        }
    }

    @Override
    protected final void process() {
        MemberList memberList = null;
        if (hasGuild) {
            memberList = new MemberList(info);
            for (GuildMember member : members) {
                memberList.addMember(member);
            }
            getSession().addChat(info.name + ": " + info.notice, ChatType.GUILD);
            if (info.isTimed()) {
                getSession().addChat(info.timeRemainingText(), ChatType.GUILD);
            }
        }
        // Without a guild, memberList stays null, so the roster is cleared rather than left as it
        // was. The panels refresh in either case.
        getSession().setRoster(memberList);
        getSession().refreshPanels();
    }
}
