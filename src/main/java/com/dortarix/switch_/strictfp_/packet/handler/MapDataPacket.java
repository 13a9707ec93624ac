/*
 * Parses a map description and passes the whole packet to the session's loadMap, or exits the
 * session when the referenced map kind is unavailable. Mode 2 carries only a map id, a
 * short-to-short meta table and a block type. Any other mode carries origin coordinates, a tile
 * grid, optional gzip-compressed cell data, neighbour links and an optional named variant. Because
 * the packet itself is the argument to loadMap, its public fields are the parsed result.
 */
package com.dortarix.switch_.strictfp_.packet.handler;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.dortarix.ax.battle.ActionMode;
import com.dortarix.ax.battle.BlockType;
import com.dortarix.ax.battle.Direction;
import com.dortarix.ax.battle.Owner;
import com.dortarix.ax.battle.Region;
import com.dortarix.game.state.result.ExitMode;
import com.dortarix.ax.util.GzipUtil;
import com.dortarix.switch_.map.MapLink;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;
import com.dortarix.switch_.strictfp_.net.client.InboundMessage;

import java.nio.ByteBuffer;

public final class MapDataPacket extends InboundMessage {
    private boolean mapValid;
    private byte mapFlags;
    public byte mode;
    public boolean compressed;
    /**
     * Stays -1 unless mode 2 supplies an id.
     */
    public short mapId = -1;
    public int originX;
    public int originY;
    public int originZ;
    public int originW;
    public ActionMode actionMode;
    public byte gridWidth;
    public byte gridHeight;
    public byte ambientLevel;
    public BlockType blockType;
    public short spawnCount;
    public Owner owner;
    public Region region;
    public byte headerA;
    public byte headerB;
    public byte headerC;
    public MapLink[] links;
    public short[] gridTiles;
    public short[] cellData;
    public boolean hasVariant;
    public int mapVariant;
    public String mapName;
    public gnu.trove.map.hash.TShortShortHashMap metaTable = new gnu.trove.map.hash.TShortShortHashMap();
    public TiledMap tiledMap = null;

    public MapDataPacket(ByteBuffer data, GameConnection conn) {
        super(data, conn);
    }

    @Override
    protected final void readBody() {
        mapFlags = readByte();
        mode = readByte();

        // Validate the map/region reference
        mapValid = Globals.errorHandler.hasKind(mode);
        // Mode 1 also requires kind 0 to be known; without it the map counts as invalid even if
        // kind 1 is present.
        if (mode == 1 && !Globals.errorHandler.hasKind((byte) 0)) {
            mapValid = false;
        }

        // An invalid map stops parsing here and leaves the rest of the buffer unread; process then
        // exits instead of loading.
        if (!mapValid) return;

        headerA = readByte();
        headerB = readByte();
        headerC = readByte();

        if (mode == 2) {
            mapId = readShort();
            int count = readUnsignedByte();
            for (int j = 0; j < count; j++) {
                // Pairs are read key first, then value, and a repeated key keeps the last value.
                metaTable.put(readShort(), readShort());
            }
            blockType = BlockType.fromId(readByte());
        } else {
            originX = readInt();
            originY = readInt();
            originZ = readInt();
            originW = readInt();
            gridWidth = readByte();
            gridHeight = readByte();
            spawnCount = readShort();
            ambientLevel = readByte();
            actionMode = ActionMode.fromValue(readByte());
            blockType = BlockType.fromId(readByte());
            owner = Owner.fromId(readByte());
            region = Region.fromId(readByte());

            // The grid holds width times height shorts in row order; for example, a 3 by 2 grid
            // reads six shorts.
            int gridSize = gridWidth * gridHeight;
            gridTiles = new short[gridSize];
            for (int i = 0; i < gridSize; i++) {
                gridTiles[i] = readShort();
            }

            // When this flag is not 1, no compressed block follows and cellData stays null.
            compressed = readUnsignedByte() == 1;
            if (compressed) {
                int compressedLen = readInt();
                byte[] compressedData = readBytes(compressedLen);
                byte[] decompressed = GzipUtil.decompress(compressedData, compressedData.length);

                cellData = new short[decompressed.length / 2];
                for (int i = 0; i < cellData.length; i++) {
                    // Each pair of decompressed bytes is a little-endian short with the low byte
                    // first; for example, bytes 0x34 and 0x12 give 0x1234. A trailing odd byte is
                    // dropped by the halved length.
                    cellData[i] = (short) ((decompressed[i * 2] & 0xFF) + ((decompressed[i * 2 + 1] & 0xFF) << 8));
                }
            }

            int linkCount = readUnsignedByte();
            links = new MapLink[linkCount];
            for (int i = 0; i < linkCount; i++) {
                // Java evaluates constructor arguments left to right, so the direction byte, the
                // int and the two bytes are read in that order around the already known mode.
                links[i] = new MapLink(Direction.fromCode(readByte()), readInt(), mode, readByte(), readByte());
            }

            hasVariant = readUnsignedByte() == 1;
            if (hasVariant) {
                mapVariant = readInt();
                // The variant id and name are present only when the preceding flag byte is 1.
                mapName = readString();
            }
        }
    }

    /**
     * Relies on the fields readBody filled, mapValid above all.
     */
    @Override
    protected final void process() {
        if (!mapValid) {
            getSession().setExitMode(ExitMode.MISSING_REGION);
            getSession().exit();
        } else {
            getSession().loadMap(this, mapFlags);
        }
    }
}
