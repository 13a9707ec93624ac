package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.try_.guild.static_.GuildMember;
import com.dortarix.ax.try_.guild.static_.MemberList;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.battle.ChatType;

import java.nio.ByteBuffer;

/**
 * Guild member joined.
 * Parses a GuildMember object and a byte (0/1) for its online flag.
 * Adds the member to the roster, posts a localized guild chat message
 * and calls refreshChats().
 */
public final class GuildNoticePacket extends InboundMessage {
    private GuildMember member;

    public GuildNoticePacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        this.member = this.readTexture();
        // The online flag follows the member data on the wire and is true only for a byte of 1.
        this.member.online = this.readUnsignedByte() == 1;
    }

    @Override
    protected final void handle() {
        MemberList roster = this.getSession().getRoster();
        // Without a roster the member is not added and no message is posted.
        if (roster != null) {
            roster.addMember(this.member);
            // The message is built from the member's player name and the guild's name.
            this.getSession().addChat(Messages.format(2600, this.member.bundle.text, roster.guild.name), ChatType.GUILD);
            this.getSession().refreshChats();
        }
    }
}
