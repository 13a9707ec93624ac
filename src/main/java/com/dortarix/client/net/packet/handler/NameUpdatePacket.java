/*
 * Applies a name change for one id in three places: the world sprite's base name, the guild roster
 * member and the accessory list entry. Each lookup is separate, so the id may match any, all or
 * none of them.
 */
package com.dortarix.client.net.packet.handler;

import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.try_.guild.static_.GuildMember;
import com.dortarix.ax.try_.guild.static_.MemberList;
import com.dortarix.ax.try_.av.package_.data.Slot;

import java.nio.ByteBuffer;

public final class NameUpdatePacket extends InboundMessage {

    private int id;
    private String name;

    public NameUpdatePacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // i: entity id
        // string: name
        id = readInt();
        name = readString();
    }

    @Override
    protected final void process() {
        Avatar sprite = getSession().getWorld().getSprite(id);
        if (sprite != null) {
            sprite.baseName = name;
        }
        MemberList guild = getSession().getRoster();
        if (guild != null) {
            GuildMember member = guild.getMember(id);
            if (member != null) {
                member.setText(name);
                // Only the roster is marked dirty; the sprite and accessory updates set no flag
                // here.
                guild.dirty = true;
            }
        }
        Slot accessory = getSession().getReturnState().getById(id);
        if (accessory != null) {
            accessory.setText(name);
        }
    }
}
