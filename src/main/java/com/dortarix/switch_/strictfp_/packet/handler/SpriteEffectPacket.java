/*
 * Finds a map object by three bytes, takes its tile at the given coordinates, and applies an
 * effect tick to that tile. It then refreshes the surface state of every avatar standing on the
 * tile. The primary entity and the entities returned by collectUnseenEntities are each checked
 * through applyToSprite's position match.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class SpriteEffectPacket extends InboundMessage {
    private short effectValue;
    private byte objectType;
    private byte objectLayer;
    private byte spriteFlag;
    private short tileX;
    private short tileY;
    private short effectId;

    public SpriteEffectPacket(ByteBuffer data, GameConnection conn) {
        super(data, conn);
    }

    @Override
    protected final void readBody() {
        objectType = readByte();
        objectLayer = readByte();
        spriteFlag = readByte();
        tileX = readShort();
        tileY = readShort();
        effectId = readShort();
        effectValue = readShort();
    }

    @Override
    protected final void process() {
        MapObject object = Globals.world.getObject(objectType, objectLayer, spriteFlag);

        if (object == null) return;

        // The third argument is always 0 here.
        Tile tile = object.getNativeAt(tileX, tileY, 0);

        if (tile == null) return;

        // effectValue is narrowed to a byte, keeping only its low eight bits; for example, 300
        // becomes 44.
        tile.onTick(effectId, (byte) effectValue);
        applyToSprite(Globals.world.primaryEntity, tile);

        for (MapEntity entry : Globals.world.collectUnseenEntities(10000)) {
            // Each collected entity is cast to Avatar, so the collection is expected to hold only
            // avatars.
            applyToSprite((Avatar) entry, tile);
        }
    }

    // Only avatars standing on the affected tile of the same map are updated.
    private static void applyToSprite(Avatar avatar, Tile effectTile) {
        // A null avatar, such as an absent primary entity, is skipped.
        if (avatar == null) return;
        if (avatar.position.localX != effectTile.getLocalX()) return;
        if (avatar.position.localY != effectTile.getLocalY()) return;
        if (avatar.position.mapX != effectTile.getMap().getCol()) return;
        if (avatar.position.mapY != effectTile.getMap().getRow()) return;

        avatar.behavior.updateSurfaceState(effectTile);
    }
}
