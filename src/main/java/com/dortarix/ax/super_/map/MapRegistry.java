/*
 * Holds the map data loaded from ROMs through one shared instance: layouts per region in layers,
 * map headers in blocks, and each header's connection list in connections. loadMaps walks each
 * ROM's layout pointer table first, then its group table, then each group's header pointers. It
 * builds MapBlock, MapHeader and MapConnection objects in that order. Headers must come after
 * layouts because MapHeader looks up its blockId in layers. getBlock and findBlock turn a packed
 * short into a header, with a few group and index pairs redirected.
 */
package com.dortarix.ax.super_.map;

import com.dortarix.ax.bytes.Bytes;
import com.dortarix.client.rom.RomFile;
import com.dortarix.ax.super_.registry.Symbol;
import com.dortarix.game.graphics.math.OffsetValidator;

import gnu.trove.map.hash.TIntObjectHashMap;
import gnu.trove.map.hash.TShortObjectHashMap;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MapRegistry {

	private static final Logger log = LoggerFactory.getLogger(MapRegistry.class);
	private static final MapRegistry instance = new MapRegistry();

	/**
	 * Indexed by region × 50 + group, then by position within the group; region 1, group 3 is slot
	 * 53. A null row means no group was loaded there.
	 */
	public MapHeader[][] blocks = new MapHeader[3 * 50][];
    private MapConnection[][][] connections = new MapConnection[3 * 50][][];

    /**
     * Layouts of one region, keyed by layout id and by the ROM offset where each one starts.
     */
    public static final class MapLayer {

        public TShortObjectHashMap<MapBlock> blocksById = new TShortObjectHashMap<MapBlock>();
        /**
         * Package-private; MapHeader reads it to turn a header pointer into a layout id.
         */
        TIntObjectHashMap<MapBlock> blocksByOffset = new TIntObjectHashMap<MapBlock>();

    }

    public MapLayer[] layers = new MapLayer[3];

    private MapRegistry() {
        for (int i = 0; i < this.layers.length; i++) {
            this.layers[i] = new MapLayer();
        }
    }

    public static MapRegistry getInstance() {
        return instance;
    }

    /**
     * Reads blocks[group][index] directly, with no region base added. Group 99 first becomes group
     * 2, group 50 index 100 becomes index 1, and group 3 index 100 becomes index 5. A group or
     * index past the loaded arrays gives null.
     */
    private MapHeader findBlock(short group, byte index) {
        if (group == 99) {
            group = 2;
        }

        if (group == 50 && index == 100) {
            index = 1;
        }

        if (group == 3 && index == 100) {
            index = 5;
        }

        return group >= this.blocks.length || this.blocks[group] == null || index >= this.blocks[group].length ? null : this.blocks[group][index];
    }

    /**
     * The low byte of i, sign-extended by the byte cast, is the group, and Bytes.highByte(i) is
     * the index; for i = 0x0305 the group is 5.
     */
    public final MapHeader getBlock(final short i) {
        return this.findBlock((short) (byte) (i & 0xFF), Bytes.highByte(i));
    }

    /**
     * Gathers every non-null header into a new list, row by row in slot order.
     */
    public final List<MapHeader> getAllBlocks() {
        List<MapHeader> list = new ArrayList<MapHeader>();
        
        for (int i = 0; i < this.blocks.length; i++) {
            if (this.blocks[i] != null) {
                for (int j = 0; j < this.blocks[i].length; j++) {
                    if (this.blocks[i][j] != null) {
                        list.add(this.blocks[i][j]);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Null ROMs are skipped. Each ROM's region picks its layer and its block slots, so loading two
     * ROMs of one region replaces the first one's headers and connections.
     */
    public final void loadMaps(RomFile... src) {
        for (RomFile rom : src) {
            if (rom == null) {
                continue;
            }

            ByteBuffer data = rom.getBuffer();
            ByteBuffer data2 = rom.getBuffer();

            data.position(rom.romType.getOffset(Symbol.mapLayoutTable));

            // Layout ids start at 1 and rise once per pointer, valid or not, so an invalid layout
            // leaves a gap in blocksById.
            short i = 1;
            MapLayer layer = this.layers[rom.getRegion()];

            readLayouts:
            while (true) {
                OffsetValidator blockOffset = new OffsetValidator(data.getInt());
                // A non-null pointer outside the ROM ends the layout table
                if (blockOffset.address != 0 && blockOffset.offset <= 0) {
                    // If fewer than 99 layouts come before the end marker, the load fails with the
                    // exception below.
                    if (i >= 100) {
                        data.position(rom.romType.getOffset(Symbol.mapGroupTable));
                        List<OffsetValidator> groupList = new ArrayList<OffsetValidator>();

                        while (true) {
                            OffsetValidator offsets = new OffsetValidator(data.getInt());
                            // The group table ends at the first pointer whose offset is zero or
                            // less.
                            if (offsets.offset <= 0) {
                                int groupOffset = rom.getRegion() * 50;

                                OffsetValidator[] offsetGroups = groupList.toArray(new OffsetValidator[groupList.size()]);
                                OffsetValidator[][] headerOffsets = new OffsetValidator[offsetGroups.length][];

                                for (int gi = 0; gi < offsetGroups.length; ++gi) {
                                    data.position(offsetGroups[gi].offset);
                                    // A group's length is the gap to the next group pointer, or to
                                    // the group table itself for the last group; groups at X and X
                                    // + 40 give the first group 10 header pointers.
                                    int groupLen = (gi == offsetGroups.length - 1 ? rom.romType.getOffset(Symbol.mapGroupTable) : offsetGroups[gi + 1].offset) - offsetGroups[gi].offset;

                                    headerOffsets[gi] = new OffsetValidator[groupLen / 4];

                                    for (int j = 0; j < headerOffsets[gi].length; j++) {
                                        headerOffsets[gi][j] = new OffsetValidator(data.getInt());
                                    }
                                }

                                for (int m = 0; m < offsetGroups.length; m++) {
                                    this.blocks[m + groupOffset] = new MapHeader[headerOffsets[m].length];

                                    for (int k = 0; k < headerOffsets[m].length; k++) {
                                        data.position(headerOffsets[m][k].offset);
                                        // The group number m is passed as the header's index and k
                                        // as its cell index.
                                        this.blocks[m + groupOffset][k] = new MapHeader(m, k, data, rom);
                                    }
                                }

                                for (int m = 0; m < offsetGroups.length; m++) {
                                    this.connections[m + groupOffset] = new MapConnection[headerOffsets[m].length][];

                                    for (int k = 0; k < headerOffsets[m].length; k++) {
                                        // A zero connection pointer gives an empty array, not
                                        // null, so each loaded header has a list.
                                        if (this.blocks[m + groupOffset][k].connectionOffset.offset <= 0) {
                                            this.connections[m + groupOffset][k] = new MapConnection[0];
                                        } else {
                                            data.position(this.blocks[m + groupOffset][k].connectionOffset.offset);
                                            // The connection header is a count followed by a
                                            // pointer to that many 12-byte records laid out back
                                            // to back.
                                            this.connections[m + groupOffset][k] = new MapConnection[data.getInt()];

                                            OffsetValidator connOffset = new OffsetValidator(data.getInt());
                                            data.position(connOffset.offset);
                                            for (int l = 0; l < this.connections[m + groupOffset][k].length; ++l) {
                                                this.connections[m + groupOffset][k][l] = new MapConnection(data);
                                            }
                                        }
                                    }
                                }

                                break readLayouts;
                            }
                
                            groupList.add(offsets);
                        }
                    }
                    
                    throw new RuntimeException("Invalid map footer data, possible rom corruption");
                }
                

                data2.position(blockOffset.offset);

                MapBlock mb = new MapBlock(i, data2, rom);
                if (mb.valid) {
                    layer.blocksById.put(i, mb);

                    // When two pointers share an offset, the offset map keeps the first layout,
                    // while the id map holds both.
                    if (!layer.blocksByOffset.containsKey(blockOffset.offset)) {
                        layer.blocksByOffset.put(blockOffset.offset, mb);
                    }
                }

                ++i;
            }
        }
    }
}
