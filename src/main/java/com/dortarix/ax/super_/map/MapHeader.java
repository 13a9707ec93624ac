/*
 * Describes one map: its group and position, pointers to layout, events, scripts and connections,
 * flags, name index and single-byte properties. The four-argument constructor reads a
 * pointer-based record. It resolves blockId through the MapRegistry layer for the ROM's region, so
 * that region's layouts must already be loaded, and it walks the map's script list. The
 * three-argument constructor reads a compact record with the block id inline and all pointers
 * zero. getMapName turns the group and name index into a Messages key.
 */
package com.dortarix.ax.super_.map;

import com.dortarix.ax.battle.ActionMode;
import com.dortarix.ax.battle.BlockType;
import com.dortarix.ax.battle.Owner;
import com.dortarix.ax.battle.Region;
import com.dortarix.client.rom.RomFile;
import com.dortarix.game.graphics.math.OffsetValidator;
import com.dortarix.ax.super_.text.Messages;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MapHeader {

	private static final Logger log = LoggerFactory.getLogger(MapHeader.class);

    public final byte group;
    public final int index;
    public final int cellIndex;
    public final OffsetValidator headerOffset;
    public final OffsetValidator eventOffset;
    public final OffsetValidator scriptOffset;
    public final OffsetValidator connectionOffset;
    public final short mapFlags;
    public final int nameIndex;
    public final ActionMode spawnType;
    public final BlockType blockType;
    public final Owner owner;
    public final boolean flyable;
    public final byte battleType;
    public final Region visibility;
    public short blockId;

    /**
     * Group 0 with nameIndex 0x60 gives key 140008; group 2 with nameIndex 5 gives 142005.
     */
    public String getMapName() {
        // Name text keys start at 140000; the first group's name indices are offset by 88
        return this.group == 0 ? Messages.get((nameIndex & 0xFF) - 0x58 + 140000) : Messages.get(this.group * 1000 + 140000 + (nameIndex & 0xFF));
    }

    public MapHeader(final int i, final int cellIndex, final ByteBuffer data) {
        // There are fifty maps per group, so i = 120 lands in group 2.
        this.group = (byte) (i / 50);
        this.index = i;
        this.cellIndex = cellIndex;
        this.headerOffset = new OffsetValidator(0);
        // The compact record is 14 bytes: block id, flags, two skipped bytes, then eight single
        // bytes, one of which is skipped.
        this.blockId = data.getShort();
        this.eventOffset = new OffsetValidator(0);
        this.scriptOffset = new OffsetValidator(0);
        this.connectionOffset = new OffsetValidator(0);
        this.mapFlags = data.getShort();
        data.getShort();
        this.nameIndex = data.get() & 0xFF;
        this.spawnType = ActionMode.fromValue(data.get());
        this.blockType = BlockType.fromIndex(data.get());
        this.owner = Owner.fromCode(data.get());
        // Only the byte value 1 counts as flyable; any other value gives false.
        this.flyable = data.get() == 1;
        this.battleType = data.get();
        data.get();
        this.visibility = Region.fromCode(data.get());
    }

    public MapHeader(final int i, final int cellIndex, final ByteBuffer data, RomFile rom) {
        this.group = rom.getRegion();
        this.index = i;
        this.cellIndex = cellIndex;
        // This record is 28 bytes: four int pointers, then the same 12 bytes that follow the block
        // id in the compact form.
        this.headerOffset = new OffsetValidator(data.getInt());
        MapRegistry v = MapRegistry.getInstance();
        // blockId is -1 when no valid layout in this region's layer starts at the header pointer.
        this.blockId = v.layers[rom.getRegion()].blocksByOffset.get(this.headerOffset.offset) == null ? -1 : v.layers[rom.getRegion()].blocksByOffset.get(this.headerOffset.offset).index;
        this.eventOffset = new OffsetValidator(data.getInt());
        this.scriptOffset = new OffsetValidator(data.getInt());
        this.connectionOffset = new OffsetValidator(data.getInt());
        this.mapFlags = data.getShort();
        data.getShort();
        this.nameIndex = data.get() & 0xFF;
        this.spawnType = ActionMode.fromValue(data.get());
        this.blockType = BlockType.fromIndex(data.get());
        this.owner = Owner.fromCode(data.get());
        this.flyable = data.get() == 1;
        this.battleType = data.get();
        data.get();
        this.visibility = Region.fromCode(data.get());

        // The script list is a run of 5-byte entries, each a type byte and an int pointer. It ends
        // at a type byte of zero or of 0x80 and up, which reads as negative. For types 2 and 4,
        // the first eight bytes of the pointed-to record are read through a second buffer before
        // the next type byte is taken from i2.
        if (this.scriptOffset.offset > 0) {
            ByteBuffer i2 = rom.getBuffer();
            i2.position(this.scriptOffset.offset);

            byte j = i2.get();

            while (j > 0) {
                OffsetValidator scNameOff = new OffsetValidator(i2.getInt());

                if (j != 2 && j != 4) {
                    j = i2.get();
                } else {
                    ByteBuffer i4 = rom.getBuffer();
                    i4.position(scNameOff.offset);

                    i4.getShort();
                    i4.getShort();

                    new OffsetValidator(i4.getInt());

                    j = i2.get();
                }
            }
        }
    }

}
