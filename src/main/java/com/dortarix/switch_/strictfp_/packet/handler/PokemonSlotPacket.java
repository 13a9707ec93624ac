/*
 * Moves or refreshes one map entity from a server update. readBody decodes an entity index and a
 * MapPosition built from map group, map x/y, local x/y, form and a flags byte. process looks that
 * index up in the session's EntityManager. When the entity is found, its behavior is reset to the
 * new position and its surface is refreshed. Solid entities, treated as Avatar, then rebuild their
 * merged body model, and talkable ones, treated as WanderingNpc, also take the position as their
 * spawn point. Indices with no entity are dropped without effect.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.pokemon.npc.WanderingNpc;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.client.game.entity.player.AvatarSprite;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class PokemonSlotPacket extends InboundMessage
{
    private int slotIndex;
    private MapPosition pokemonData;

    public PokemonSlotPacket(ByteBuffer buffer, GameConnection connection)
    {
        super(buffer, connection);
    }

    @Override
    protected final void readBody()
    {
        this.slotIndex = this.readInt();
        byte mapGroup = this.readByte();
        byte mapX = this.readByte();
        byte mapY = this.readByte();
        short localX = this.readShort();
        short localY = this.readShort();
        byte form = this.readByte();
        // Only parts of the flags byte are used: bit 3 (value 8) gives faceDown and the low two
        // bits give poiIndex 0..3. For example, flags 0x0B gives faceDown true and poiIndex 3, and
        // the remaining bits are ignored.
        int flags = this.readByte();
        boolean faceDown = (flags & 8) != 0;
        byte poiIndex = (byte) (flags & 3);
        this.pokemonData = new MapPosition(mapGroup, mapX, mapY, faceDown, localX, localY, form, poiIndex);
    }

    @Override
    protected final void process()
    {
        EntityManager world = this.getSession().getWorld();
        MapEntity entity = world.getEntity(this.slotIndex);
        if(entity != null)
        {
            entity.behavior.resetFor(this.pokemonData);
            entity.behavior.refreshSurface();

            // The casts depend on isSolid implying an Avatar and isTalkable implying a
            // WanderingNpc. An entity that reports either flag but is of another class would throw
            // ClassCastException here.
            if(entity.isSolid())
            {
                ((Avatar) entity).body.behavior.resetFor(AvatarSprite.buildMergedModel((Avatar) entity));
            }

            if(entity.isTalkable())
            {
                ((WanderingNpc) entity).spawnPoint.assign(this.pokemonData);
            }
        }
    }
}
