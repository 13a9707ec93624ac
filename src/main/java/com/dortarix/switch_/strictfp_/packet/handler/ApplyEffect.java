/*
 * Reads a command for one map object's numbered slot and either clears the slot or fills it with a
 * tile and attaches a ModelEffect. readBody decodes three bytes that pick the object, the slot
 * index and an extended flag. process looks the object up in the global world and ignores the
 * packet if the object is not found.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;
import com.dortarix.switch_.u.l.effects.ModelEffect;

import java.nio.ByteBuffer;

public final class ApplyEffect extends InboundMessage {
    private byte type;
    private byte subType;
    private byte variant;
    private byte index;
    private boolean extended;
    private short param1;
    private byte param3;
    private short param2;
    private boolean flagged;

    public ApplyEffect(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        boolean yes = true;
        this.type = this.readByte();
        this.subType = this.readByte();
        this.variant = this.readByte();
        this.index = this.readByte();
        // Only a byte of exactly 1 marks the extended form; any other value leaves the trailing
        // fields unread.
        this.extended = this.readUnsignedByte() == 1;
        if (this.extended) {
            // Wire order is param1, param2, param3, which differs from the field declaration
            // order.
            this.param1 = this.readShort();
            this.param2 = this.readShort();
            this.param3 = this.readByte();
            this.flagged = this.readByte() != 1 ? false : yes;
        }
    }

    @Override
    protected final void process() {
        MapObject set = Globals.world.getObject(this.type, this.subType, this.variant);
        if (set != null) {
            if (!this.extended) {
                // a short packet clears the slot
                set.slots[this.index] = null;
            } else {
                // The two lookups take the same values in different orders: findLink gets param3
                // first, getNativeAt gets it last.
                Tile model = this.flagged ? set.findLink(this.param3, this.param1, this.param2) : set.getNativeAt(this.param1, this.param2, this.param3);
                // A missing tile changes nothing. A tile equal to the slot's current one also
                // changes nothing, so a repeated packet attaches no second effect.
                if (model != null && !set.isSlotEquals(this.index, model)) {
                    set.slots[this.index] = model;
                    model.addEffect(new ModelEffect(this.index, model));
                }
            }
        }
    }
}
