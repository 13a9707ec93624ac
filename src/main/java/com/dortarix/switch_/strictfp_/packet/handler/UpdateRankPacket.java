package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.try_.guild.static_.GuildMember;
import com.dortarix.ax.try_.guild.static_.MemberList;
import com.dortarix.ax.try_.guild.static_.Rank;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.battle.ChatType;

import java.nio.ByteBuffer;

/**
 * Guild rank change.
 * Parses two ints and a rank code byte, converted via Rank.fromCode().
 * Looks up the member in the roster by the second int and, if its rank differs,
 * updates the rank, posts a localized guild chat message and marks the roster dirty.
 */
public final class UpdateRankPacket extends InboundMessage {
    private int rank;
    private Rank rankType;
    private int targetId;

    public UpdateRankPacket(ByteBuffer buf, GameConnection connection) {
        super(buf, connection);
    }

    @Override
    protected final void readBody() {
        // The wire order is targetId, then rank, then the rank code byte.
        this.targetId = this.readInt();
        this.rank = this.readInt();
        this.rankType = Rank.fromCode(this.readByte());
    }

    @Override
    protected final void handle() {
        MemberList roster = this.getSession().getRoster();
        if (roster != null) {
            // The lookup uses the second int, which is stored in rank. targetId is not used here.
            GuildMember member = roster.getMember(this.rank);
            // An unchanged rank posts no message and leaves the roster's dirty flag untouched.
            if (member != null && member.rank != this.rankType) {
                member.rank = this.rankType;
                this.getSession().addChat(Messages.format(2602, member.bundle.text, Messages.get(this.rankType.gameId)), ChatType.GUILD);
                roster.dirty = true;
            }
        }
    }
}
