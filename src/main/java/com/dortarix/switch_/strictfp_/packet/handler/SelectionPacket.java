/*
 * Parses an entity index and a state byte, and stores the byte as that entity's state flags. It
 * then reacts to the resulting state by choosing a background loop for the entity's map group.
 * When the byte is 0, the entity's avatar model is rebuilt and its behavior reset.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.client.game.entity.player.AvatarSprite;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class SelectionPacket extends InboundMessage {
    private byte selectFlag;
    private int selectIndex;

    public SelectionPacket(ByteBuffer data, GameConnection conn) {
        super(data, conn);
    }

    @Override
    protected final void readBody() {
        selectIndex = readInt();
        selectFlag = readByte();
    }

    @Override
    protected final void process() {
        EntityManager map = getSession().getWorld();
        int playerSlot = selectIndex;
        byte selectFlag = this.selectFlag;
        MapEntity sprite = map.getEntity(playerSlot);

        if (sprite == null) return;

        // The locked state is captured before stateFlags is overwritten, so the second branch can
        // tell a fresh lock from one that was already in place.
        boolean flag = sprite.isLocked();
        sprite.stateFlags = selectFlag;

        // Branch order matters: the blocked-and-unselected case wins over the lock case. Map
        // groups other than 0 to 2 play nothing in either of those branches.
        if (sprite.isBlocking() && sprite.isBlocked() && !sprite.isSelected()) {
            switch (sprite.position.mapGroup) {
                case 0:
                    Globals.soundManager.playBackgroundLoop((byte) 0, (short) 305);
                    break;
                case 1:
                    Globals.soundManager.playBackgroundLoop((byte) 1, (short) 365);
                    break;
                case 2:
                    Globals.soundManager.playBackgroundLoop((byte) 2, (short) 1013);
                    break;
            }
        } else if (sprite.isBlocking() && sprite.isLocked() && !flag) {
            // This effect plays only on the transition into the locked state, since flag holds the
            // old value.
            Globals.soundManager.playSoundEffectMuted((byte) 2, (short) 1375, false);
            switch (sprite.position.mapGroup) {
                case 0:
                    Globals.soundManager.playBackgroundLoop((byte) 0, (short) 282);
                    break;
                case 1:
                    Globals.soundManager.playBackgroundLoop((byte) 1, (short) 403);
                    break;
                case 2:
                    Globals.soundManager.playBackgroundLoop((byte) 2, (short) 1012);
                    break;
            }
        } else {
            // Every other combination falls back to the 0, 0 loop.
            Globals.soundManager.playBackgroundLoop((byte) 0, (short) 0);
        }

        // The cast expects every entity returned here to be an Avatar; any other MapEntity subtype
        // would throw ClassCastException.
        Avatar avatar = (Avatar) sprite;
        if (selectFlag == 0) {
            avatar.body.behavior.resetFor(AvatarSprite.buildMergedModel(avatar));
        }
    }
}
