/*
 * Updates the outfit of one avatar. readBody takes an entity id, an outfit record and a
 * count-prefixed list of entries. process applies them to the world's primary entity when its id
 * matches, and otherwise to the entity with that id in the world's entity map. Each update copies
 * the record into the outfit's source, replaces the item entries, and then clears the outfit's
 * cache.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.inventory.Encounter;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;

import java.nio.ByteBuffer;

public final class SlotEntriesPacket extends InboundMessage
{
    private int slotId;
    private ByteRecord pokemonRef;
    private Encounter[] entries;

    public SlotEntriesPacket(ByteBuffer buffer, GameConnection connection)
    {
        super(buffer, connection);
    }

    @Override
    protected final void readBody()
    {
        this.slotId = this.readInt();
        this.pokemonRef = this.readOutfit();
        // The count is one unsigned byte, so there are 0..255 entries. Each entry is three bytes:
        // a slot code followed by two signed bytes. Java evaluates constructor arguments left to
        // right, so the reads happen in wire order.
        this.entries = new Encounter[this.readUnsignedByte()];
        for(int index = 0; index < this.entries.length; ++index)
        {
            this.entries[index] = new Encounter(ClothingSlot.fromCode(this.readUnsignedByte()), this.readByte(), this.readByte());
        }
    }

    @Override
    protected final void process()
    {
        EntityManager world = this.getSession().getWorld();
        int slot = this.slotId;
        ByteRecord metData = this.pokemonRef;
        Encounter[] loc = this.entries;
        if(world.primaryId == slot)
        {
            world.primaryEntity.outfit.source.copyFrom(metData);
            world.primaryEntity.outfit.setItems(loc);
            world.primaryEntity.outfit.clearCache();
        }
        else
        {
            MapEntity target = world.entities.get(slot);
            // Unknown ids and entities that are not solid are ignored; only solid entities are
            // cast to Avatar.
            if(target != null && target.isSolid())
            {
                ((Avatar) target).outfit.source.copyFrom(metData);
                ((Avatar) target).outfit.setItems(loc);
                ((Avatar) target).outfit.clearCache();
            }
        }
    }
}
