/*
 * Decodes a map entity spawn and either creates the entity in the session's world or moves an
 * existing one. readBody unpacks fixed fields, a map position and an extended flag byte whose bits
 * decide which optional fields follow. process then uses the id to look up the world's entity map.
 * New entities are a StaticNpc or a WanderingNpc depending on the static flag, and the slowed flag
 * is applied in both the create and the update paths.
 */
package com.dortarix.client.net.packet.handler;

import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.pokemon.npc.StaticNpc;
import com.dortarix.switch_.pokemon.npc.WanderingNpc;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EntitySpawnPacket extends InboundMessage {

    private static final Logger log = LoggerFactory.getLogger(EntitySpawnPacket.class);

    private int entityId;
    private byte kind;
    private short spriteId;
    private byte facing;
    private byte speed;
    private byte variant;
    private byte outfit;
    /**
     * slot and colorIndex stay -1 unless extended flag bit 4 carries them; linkedId and
     * linkedFlags stay 0 unless bit 1 does.
     */
    private byte slot = -1;
    private byte colorIndex = -1;
    private MapPosition position;
    private short linkedId;
    private byte linkedFlags;
    private boolean isStatic = false;
    private boolean visible = false;
    private boolean slowed = false;

    public EntitySpawnPacket(ByteBuffer buffer, GameConnection connection) {
        super(buffer, connection);
    }

    @Override
    protected final void readBody() {
        // i: entity id
        // b: entity kind
        // w: sprite id
        // b: facing
        // b: speed
        // b: variant
        // b: outfit
        // b, b, b: position map fields
        // w: localX
        // w: localY
        // b: form
        // b: position flags (bit 8 and low two bits)
        // b: extended flags
        //    1: w linked id, b linked flags
        //    2: static entity
        //    4: b slot, b colour index
        //    8: visible
        //    16: slowed
        entityId = readInt();
        kind = readByte();
        spriteId = readShort();
        facing = readByte();
        speed = readByte();
        variant = readByte();
        outfit = readByte();
        byte mapGroup = readByte();
        byte mapX = readByte();
        byte mapY = readByte();
        short localX = readShort();
        short localY = readShort();
        byte form = readByte();
        byte flags = readByte();
        // Bit 8 of flags becomes a boolean and the low two bits a value from 0 to 3; for example,
        // flags 0x0B gives true and 3. All other bits are ignored.
        position = new MapPosition(mapGroup, mapX, mapY, (flags & 8) != 0, localX, localY, form, (byte) (flags & 3));
        byte extFlags = readByte();
        // The optional fields share one buffer, so they must be read in this order, linked data
        // before slot data. When a bit is clear, its bytes are absent from the message.
        if ((extFlags & 1) != 0) {
            linkedId = readShort();
            linkedFlags = readByte();
        }
        isStatic = (extFlags & 2) != 0;
        if ((extFlags & 4) != 0) {
            slot = readByte();
            colorIndex = readByte();
        }
        visible = (extFlags & 8) != 0;
        slowed = (extFlags & 16) != 0;
    }

    @Override
    protected final void process() {
        WanderingNpc entity = null;
        EntityManager entities = getSession().getWorld();
        position.refresh();
        MapEntity entity1 = entities.entities.get(entityId);
        // The id lookup chooses between create and update, so a repeated spawn for a known id
        // never makes a second entity.
        if (entity1 == null) {
            if (isStatic) {
                // A StaticNpc is held in a WanderingNpc variable, so it is a subtype of
                // WanderingNpc and also receives the slowed flag below.
                entity = new StaticNpc(entityId, spriteId, facing, speed, variant, outfit, slot, colorIndex, position, linkedId, linkedFlags, visible);
                entities.entities.put(entityId, entity);
            } else {
                entity = new WanderingNpc(entityId, spriteId, facing, speed, variant, outfit, slot, colorIndex, position, linkedId, linkedFlags, visible);
                entities.entities.put(entityId, entity);
            }
        } else {
            // An existing entity only gets its position copied; sprite, facing and the other
            // decoded fields are not applied to it. If the entity is not a WanderingNpc, entity
            // stays null and nothing changes.
            if (entity1 instanceof WanderingNpc) {
                entity1.position.assign(position);
                entity = (WanderingNpc) entity1;
            }
        }
        if (entity != null) {
            entity.slowed = slowed;
        }
    }
}
