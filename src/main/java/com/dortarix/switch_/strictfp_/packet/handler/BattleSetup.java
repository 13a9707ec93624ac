/*
 * Decodes a spawn description and passes every decoded field in one call to the session world's
 * spawn. Reads must follow the wire order exactly, because each read advances the buffer.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.dortarix.common.battle.Condition;
import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.try_.av.package_.data.ByteRecord;
import com.dortarix.switch_.inventory.Encounter;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BattleSetup extends InboundMessage {
    private static final Logger logger = LoggerFactory.getLogger(BattleSetup.class);
    private byte flag;
    private byte mode;
    private MapPosition settings;
    private Encounter[] entries;
    private String label;
    private String name;
    private int id;
    private Condition category;
    private byte kind;
    private int count;
    private ByteRecord source;
    private short level;
    private byte extraFlag = 0;

    public BattleSetup(ByteBuffer buf, GameConnection conn) {
        super(buf, conn);
    }

    @Override
    protected final void readBody() {
        boolean defaultFlag = false;
        this.id = this.readInt();
        this.mode = this.readByte();
        this.source = this.readOutfit();
        // An unsigned count byte gives 0 to 255 entries.
        this.entries = new Encounter[this.readUnsignedByte()];
        for (int i = 0; i < this.entries.length; ++i) {
            // Java evaluates arguments left to right, so each entry consumes its slot byte, then
            // two signed bytes, in wire order.
            this.entries[i] = new Encounter(ClothingSlot.fromId(this.readUnsignedByte()), this.readByte(), this.readByte());
        }
        this.name = this.readString();
        this.extraFlag = this.readByte();
        // Three bytes and two shorts, then form and flags, are gathered into one MapPosition
        // instead of stored as separate fields.
        byte mapGroup = this.readByte();
        byte mapX = this.readByte();
        byte mapY = this.readByte();
        short localX = this.readShort();
        short localY = this.readShort();
        byte form = this.readByte();
        byte flags = this.readByte();
        // bit 3 is a flag, the low two bits are the value
        boolean flagValue = (flags & 8) != 0 ? true : defaultFlag;
        // For flags 11 (binary 1011) the flag is true and the value is 3. Bit 2 and the bits above
        // bit 3 are dropped.
        this.settings = new MapPosition(mapGroup, mapX, mapY, flagValue, localX, localY, form, (byte)(flags & 3));
        this.kind = this.readByte();
        this.category = Condition.fromId(this.readByte());
        this.level = this.readShort();
        this.flag = this.readByte();
        // count and label are the last two fields on the wire, after flag.
        this.count = this.readInt();
        this.label = this.readString();
    }

    @Override
    protected final void process() {
        this.getSession().getWorld().spawn(this.id, this.mode, this.source, this.entries, this.name, this.extraFlag, this.settings, this.kind, this.category, this.level, this.flag, this.count, this.label);
    }
}
