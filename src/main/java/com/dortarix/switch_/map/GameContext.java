/*
 * Builds and queries a map assembled from a SoundArchive. The constructor resolves the block
 * entry, terrain, text definition and owner; initGrid then fills per-cell block entries and
 * EntityGrids, and rebuildTiles turns the block's point data into strips of MapTiles laid along
 * straight or curved lines and links their neighbours. Tile lookups divide coordinates by the
 * shared cell size to reach an EntityGrid, and findNativeAt picks among layers by depth. setBlock
 * swaps the block at run time, resetting entity containers, rebuilding tiles and choosing music.
 * initGrid and rebuildTiles both read block, so it must be set before either runs.
 */
package com.dortarix.switch_.map;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.dortarix.ax.battle.ActionMode;
import com.dortarix.ax.battle.Owner;
import com.dortarix.ax.bytes.Bytes;
import com.dortarix.ax.time.DayNightClock;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.super_.archive.sound.SoundArchive;
import com.dortarix.client.assets.format.files.map.IndexTable;
import com.dortarix.client.assets.format.files.map.ItemEntry;
import com.dortarix.client.assets.format.files.map.ItemTable;
import com.dortarix.client.assets.format.files.map.MapData;
import com.dortarix.client.engine.format.data.records.map.MapBlockTable;
import com.dortarix.client.data.format.map.pointdata.geometry.Line;
import com.dortarix.client.data.format.map.pointdata.geometry.LineCurve;
import com.dortarix.client.data.format.map.pointdata.geometry.LineFooter;
import com.dortarix.client.data.format.map.pointdata.geometry.LineFooters;
import com.dortarix.client.data.format.map.pointdata.geometry.Point;
import com.dortarix.client.data.format.map.pointdata.geometry.PointData;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.client.map.grid.EntityGrid;
import com.dortarix.switch_.bq.grid.Strip;
import com.dortarix.switch_.render.Globals;

import gnu.trove.map.hash.TIntObjectHashMap;
import gnu.trove.map.hash.TShortShortHashMap;

import java.util.ArrayList;
import java.util.List;

public final class GameContext extends MapObject {
    /**
     * Item slot picked in initGrid by overrideId or block.flags; null leaves the map with an empty
     * cell grid.
     */
    public IndexTable template;
    /**
     * Created on first use in onLinked; holds each linked tile once, compared by identity.
     */
    public Array<Tile> highlights;
    /**
     * Size of one EntityGrid in tiles, fixed by the first sprite definition initGrid loads; stays
     * 0 when no cell exists, and tileAt then returns null.
     */
    public int cellWidth = 0;
    public int cellHeight = 0;
    /**
     * True only when a template with a baseTable exists; otherwise getBlock answers with block for
     * every cell.
     */
    boolean hasBlockGrid = false;
    public ItemEntry block = null;
    public MapBlockTable terrain = null;
    /**
     * Starts at 1 and grows to the deepest attribute grid of any cell; findNativeAt scans this
     * many layers.
     */
    private int layerCount = 1;
    /**
     * Per-cell block entries indexed [x][y]; null slots fall back to block in getBlock.
     */
    ItemEntry[][] blockGrid = null;
    /**
     * Indexed [x][y] by template width and height; becomes a 0 by 0 array when there is no
     * template, so getCell returns null everywhere.
     */
    private EntityGrid[][] cellGrid = null;
    /**
     * Every MapTile built by the last rebuildTiles call; findHit scans it linearly.
     */
    public List<MapTile> tileList = new ArrayList<>();
    /**
     * Indexed by each line's layer byte, sized by the number of lines in lookup; findLink reads it
     * by that index.
     */
    private Strip[] strips = new Strip[0];
    public PointData lookup = null;
    public boolean visible = false;
    /**
     * Cell whose baseTable entry equals getCode(); stays 0,0 when none matches.
     */
    public int anchorX = 0;
    public int anchorY = 0;
    private SoundArchive data;
    /**
     * When positive, selects the template slot instead of block.flags.
     */
    public short overrideId;
    /**
     * Maps scaleTable handles to sprite definition ids before lookup; initGrid calls containsKey
     * on it, so it must be non-null whenever the template has scale entries.
     */
    public TShortShortHashMap remap;
    /** The map's record in the text table (block.itemId), which the server's counters name. */
    public ItemTable.ItemRecord definition;
    /** Counters the server sets for this map (ItemCountUpdatePacket); dirty marks a change. */
    public short count;
    public final TShortShortHashMap extraCounts = new TShortShortHashMap();
    public boolean dirty;

    public GameContext(
        SoundArchive source,
        short blockCode,
        byte subX,
        short override,
        TShortShortHashMap atlasRemap
    ) {
        // blockCode is split into bytes for the super call: 325 gives a low byte of 69 (325 &
        // 0xff) and a high byte of 1.
        super((byte) 2, (byte) (blockCode & 0xff),
              Bytes.highByte(blockCode),
              subX);
        this.data = source;
        // block must resolve to an entry here, because block.itemId is read on the next lines.
        this.block = source.getMapEntry(blockCode);
        this.terrain = source.bgmGroups[blockCode];
        this.definition = source.getTextEntry(block.itemId);
        // A text entry flag of 0 marks the map INSIDE; any other value marks it ROUTE.
        this.parent = source.getTextEntry(block.itemId).flag == 0 ?
                Owner.INSIDE : Owner.ROUTE;
        this.overrideId = override;
        this.remap = atlasRemap;
        // initGrid has to run before level and index are copied, since it is what sets cellWidth
        // and cellHeight; both stay 0 when the template has no scale entries.
        this.initGrid();
        this.rebuildTiles();
        this.level = cellWidth;
        this.index = cellHeight;

        // Only these six block codes set spawnType here; every other code leaves it as it was.
        switch (blockCode) {
            case 325:
            case 333:
            case 334:
            case 352:
            case 353:
            case 354: {
                this.spawnType = ActionMode.DARK_FLASH_USABLE;
                break;
            }
        }
    }

    /**
     * Divides map coordinates by the cell size to pick an EntityGrid and uses the remainders as
     * local coordinates; with 32 by 32 cells, x 70 becomes cell 2, local 6. A negative layer is
     * clamped to 0, and null is returned when no cells exist or the cell slot is empty.
     */
    private com.dortarix.switch_.map.MapEntity tileAt(short x, short y, byte layer) {
        com.dortarix.switch_.map.MapEntity last = null;
        if (cellWidth > 0 && cellHeight > 0) {
            if (layer < 0) {
                layer = 0;
            }
            EntityGrid handle = this.getCell(x / cellWidth,
                                       y / cellHeight);
            if (handle != null) {
                last = handle.getEntity(
                        (short) (x % cellWidth),
                        (short) (y % cellHeight),
                        layer);
            }
        }
        return last;
    }

    // Packs two 16-bit coordinates into a single int key.
    private static final int packCoords(short x, short y) {
        // Masking before shifting keeps a negative x from spilling into the upper half: x -1, y 2
        // gives 0x0002FFFF.
        return (x & 0xFFFF) | ((y & 0xFFFF) << 16);
    }

    @Override
    public final boolean isSelectable() {
        // Any kind other than 2 is selectable; kind 2 also needs session flag 2403 set for that
        // kind.
        return this.kind != 2 || Globals.session
                                         .getSessionData()
                                         .isFlagSet(this.kind,
                                                      (short) 2403);
    }

    public final void initGrid() {
        // overrideId of 0 or below falls back to block.flags as the slot number.
        this.template = this.data.getItemSlot((int) (this.overrideId <= 0 ?
                this.block.flags : this.overrideId));
        this.hasBlockGrid = this.template != null &&
                            this.template.baseTable != null;

        if (this.hasBlockGrid) {
            this.blockGrid = new ItemEntry[this.template.width][this.template.height];
        }
        if (this.template == null) {
            this.cellGrid = new EntityGrid[0][0];
            return;
        }
        this.cellGrid = new EntityGrid[this.template.width]
                                [this.template.height];

        for (short x = 0; x < this.template.width; x++) {
            for (short y = 0; y < this.template.height; y++) {
                // Negative baseTable entries mean no block for that cell; the slot stays null and
                // getBlock returns block there.
                if (this.hasBlockGrid &&
                    this.template.baseTable[x][y] >= 0) {
                    this.blockGrid[x][y] = data.getMapEntry(
                            (short) this.template.baseTable[x][y]);
                    // getCode depends on the current season, so the anchor cell can differ between
                    // seasons.
                    if (this.template.baseTable[x][y] == this.getCode()) {
                        this.anchorX = x;
                        this.anchorY = y;
                    }

                    if (this.blockGrid[x][y] != null) {
                        this.blockGrid[x][y].resolveReferences();
                    }
                }

                // Negative scaleTable entries leave the cell slot null.
                if (this.template.scaleTable[x][y] >= 0) {
                    MapData cellData;
                    short handle = (short)
                            this.template.scaleTable[x][y];
                    if (this.remap.containsKey(handle)) {
                        handle = this.remap.get(handle);
                    }

                    cellData = this.data.getSpriteDef(handle);
                    // The first cell found fixes the cell size for the whole map.
                    if (this.cellWidth == 0 &&
                        this.cellHeight == 0) {
                        this.cellWidth = cellData.getGridWidth();
                        this.cellHeight = cellData.getGridHeight();
                    }

                    // tileAt divides by a single cell size, so every cell must share the grid
                    // dimensions; a mismatch aborts construction with a RuntimeException.
                    if (this.cellWidth != cellData.getGridWidth() ||
                        this.cellHeight != cellData.getGridHeight()) {
                        throw new RuntimeException(
                                "Matrix has mismatching footer sizes");
                    }

                    this.cellGrid[x][y] = new EntityGrid(
                            x, y, this, cellData);
                    if (this.cellGrid[x][y].getAttributeGrid().length > this.layerCount) {
                        this.layerCount = this.cellGrid[x][y]
                                                  .getAttributeGrid().length;
                    }
                }
            }
        }
    }

    public final EntityGrid getCell(int x, int y) {
        EntityGrid cell;
        // Bounds are checked before indexing, so out-of-range coordinates give null instead of an
        // exception.
        if (x < 0 || y < 0 || x >= this.cellGrid.length ||
            y >= this.cellGrid[x].length) {
            cell = null;
        } else {
            cell = this.cellGrid[x][y];
        }

        return cell;
    }

    /**
     * Returns block in three cases: there is no block grid, the coordinates are out of range, or
     * the cell has no entry of its own.
     */
    public final ItemEntry getBlock(int x, int y) {
        ItemEntry item;
        if (!this.hasBlockGrid) {
            item = this.block;
        } else if (x < 0 || y < 0 || x >= this.blockGrid.length ||
                   y >= this.blockGrid[x].length) {
            item = this.block;
        } else {
            item = this.blockGrid[x][y] == null ?
                    this.block : this.blockGrid[x][y];
        }

        return item;
    }

    @Override
    public final MapTile findLink(byte side, short x, short y) {
        // side is a strip index; any value outside strips gives null, otherwise the strip's
        // findTile answers.
        return side >= 0 && side < this.strips.length ?
                strips[side].findTile(x, y) : null;
    }

    @Override
    public final boolean hasPending() {
        return this.visible;
    }

    @Override
    public final boolean isDynamic() {
        return this.hasBlockGrid;
    }

    public final void setBlock(ItemEntry block) {
        // Compared by identity, so passing the current entry again does nothing.
        if (this.block != block) {
            Avatar p = null;
            block.resolveReferences();
            this.block = block;
            // The entry id's low and high bytes become the new position, e.g. entryId 0x0145 gives
            // 0x45 and 0x01.
            this.setPosition(
                    (byte) (block.entryId & 0xFF),
                    Bytes.highByte(block.entryId));

            if (Globals.world != null) {
                // Each non-null entity's container is reset before the tiles are rebuilt.
                for (MapEntity e : Globals.world) {
                    if (e != null) {
                        e.getContainer().onReset();
                    }
                }
                p = Globals.world.primaryEntity;
            }

            // terrain is reloaded and rebuildTiles runs only after block is replaced, since both
            // index by the new block.entryId.
            terrain = this.data.bgmGroups[block.entryId];
            this.rebuildTiles();
            // Music changes only when no battle state is loaded. A blocked, unselected player keeps
            // track 1013, and only while its map kind is 2 (as MapRenderer does). Otherwise the
            // block's kind and season code are played.
            if (Globals.battleState == null) {
                if (p != null && p.isBlocked() &&
                    !p.isSelected()) {
                    switch (p.position.mapGroup) {
                        case 2: {
                            Globals.soundManager.playBackgroundLoop((byte) 2,
                                                    (short) 1013);
                            break;
                        }
                    }
                } else {
                    Globals.soundManager.playBackgroundLoop(this.getKind(),
                                            this.getCode());
                }
            }
        }
    }

    @Override
    public final void update(long tick) {
    }

    @Override
    public final Tile findHit(float x, float y,
                              float z) {
        MapTile last = null;
        float bestDist = Float.MAX_VALUE;

        for (MapTile t : this.tileList) {
            // The caller's y is passed third and z second, so y is compared with position.z.
            float dist = t.position.dst(x, z, y);
            if (dist < bestDist) {
                bestDist = dist;
                last = t;
            }
        }
        return last;
    }

    @Override
    public final Tile getNativeAt(int x, int y, int layerId) {
        // Coordinates are cast to short and the layer to byte, so larger values wrap before the
        // lookup.
        return this.tileAt((short) x, (short) y,
                           (byte) layerId);
    }

    @Override
    public final void onLinked(Tile handle) {
        if (this.highlights == null) {
            // Unordered array with an initial capacity of 32.
            this.highlights = new Array<Tile>(
                    false, 32);
        }

        if (!this.highlights.contains(handle, true)) {
            this.highlights.add(handle);
        }
    }

    public final ItemEntry getBlockAt(int x, int y) {
        // Converts tile coordinates to cell coordinates: with 32 by 32 cells, (70, 10) reads cell
        // (2, 0). Without a cell size, cell (0, 0) is used.
        return this.cellWidth > 0 &&
               this.cellHeight > 0 ?
                this.getBlock(x / this.cellWidth,
                              y / this.cellHeight) :
                this.getBlock(0, 0);
    }

    @Override
    public final boolean isAnimated() {
        return true;
    }

    @Override
    public final int getSize() {
        return this.block.nameIndex;
    }

    @Override
    public final String getDescription() {
        return this.block.getDisplayName();
    }

    @Override
    public final short getCode() {
        short code = 0;
        // Seasons 0 to 3 select spring, summer, autumn or winter; any other value leaves the code
        // at 0.
        switch (DayNightClock.getInstance().getSeason()) {
            case 0: {
                code = this.block.spring;
                break;
            }
            case 1: {
                code = this.block.summer;
                break;
            }
            case 2: {
                code = this.block.autumn;
                break;
            }
            case 3: {
                code = this.block.winter;
                break;
            }
        }

        // 1033 is reported as 1034, e.g. a winter code of 1033 returns 1034.
        return code == 1033 ? (short) 1034 : code;
    }

    public final void rebuildTiles() {
        // A negative type means the block has no point data: lookup, strips and tileList are all
        // emptied.
        short type = PointData.tileTypeIndex(this.getKind(),
                                             this.block.entryId);
        if (type < 0) {
            this.lookup = null;
            this.strips = new Strip[0];
            this.tileList.clear();
        } else {
            // strips is indexed by the line's layer byte but sized by the line count.
            this.lookup = this.data.tileSources[type];
            this.strips = new Strip
            [this.lookup.lines.length];
            this.tileList.clear();
            LineFooters s = this.data.getSpriteSet(type);

            for (Line line : this.lookup.lines) {
                // For type 2, lines on layers 8 and 19 are always laid out straight and then given
                // stepped heights below.
                boolean overrideLevels = type == 2 &&
                                         (line.layer == 8 ||
                                          line.layer == 19);
                Point source = this.lookup.points[line.firstIndex];
                Point target = this.lookup.points[line.secondIndex];
                // line.width selects the curve record, not the strip width; the strip size comes
                // from the layer's footer.
                LineCurve c = this.lookup.lineCurves[line.width];
                byte layerId = line.layer;
                LineFooter footer = s.getLineFooter(layerId);
                // Centres the strip on the line. Width 6 gives baseX -3 and lateral x from -3 to
                // 2; width 5 gives -2 to 2, because integer division truncates toward zero.
                short baseX = (short) (-footer.width / 2);
                int height = footer.height;
                int width = footer.width;
                this.strips[layerId] = new Strip(line, height,
                                                 width, baseX);
                // cross points from source to target; ac and bc are flattened copies of the
                // endpoints, so radii are measured in the horizontal plane.
                Vector3 cross = target.position.cpy().sub(source.position.cpy());
                Vector3 ac = source.position.cpy();
                Vector3 bc = target.position.cpy();
                ac.y = 0.0F;
                bc.y = 0.0F;
                Vector3 mc = new Vector3(
                        c.offsetX, 0.0F,
                        c.offsetZ);
                // 57.295776 converts radians to degrees; atan2(x, z) gives the heading from +z,
                // wrapped into 0 to 360. For example, cross (1, 0, 0) gives 90.
                float angle = 57.295776F *
                        (float) Math.atan2(cross.x, cross.z);
                if (angle < 0.0F) {
                    angle += 360.0F;
                }

                // localX runs across the strip and localY along it; each MapTile takes row localY
                // and lateral coordinate x.
                for (short localX = 0; localX < width; localX++) {
                    short x = (short) (baseX + localX);

                    for (short localY = 0; localY < height; localY++) {
                        short tileA = footer.getTile((byte) 0, localY,
                                                     localX);
                        short tileB = footer.getTile((byte) 1, localY,
                                                     localX);
                        MapTile t = new MapTile(this, localY, x,
                                                layerId, tileA, tileB);
                        t.sprite = line;
                        this.strips[layerId].put(localY, localX, t);
                        this.tileList.add(t);
                        Vector3 pos = t.position;
                        // Curved layout only for curve index 1 or 2; any other nonzero index
                        // leaves the position as the MapTile constructor set it.
                        if (c.index != 0 && !overrideLevels) {
                            // Curved line: tiles are laid out along an arc around the curve centre.
                            if (c.index == 1 || c.index == 2) {
                                // r1 is the end's distance to the curve centre and r2 is the
                                // start's.
                                float r1 = bc.dst(c.offsetX,
                                                  0.0F, c.offsetZ);
                                float r2 = ac.dst(
                                        c.offsetX, 0.0F,
                                        c.offsetZ);
                                // angA and angB are the directions from start and end to the
                                // centre, turned by -90 and wrapped into 0 to 360.
                                Vector3 bca = mc.cpy().sub(ac);
                                float angA = 57.295776F *
                                        (float) Math.atan2(bca.z, bca.x);
                                bca = mc.cpy().sub(bc);
                                float angB = 57.295776F *
                                        (float) Math.atan2(bca.z, bca.x);
                                angA -= 90.0F;
                                angB -= 90.0F;
                                if (angA < 0.0F) {
                                    angA += 360.0F;
                                }

                                if (angB < 0.0F) {
                                    angB += 360.0F;
                                }

                                boolean invert = false;

                                // Unwraps the pair so the sweep is at most 180 degrees: angA 350
                                // and angB 10 make angB 370, a 20 degree sweep.
                                if (angB - angA > 180.0F) {
                                    angA += 360.0F;
                                }

                                if (angA - angB > 180.0F) {
                                    angB += 360.0F;
                                }

                                float rA;
                                float rB;
                                // The lateral offset localX - width / 2 widens or narrows the
                                // radius depending on sweep direction; a reversed sweep also turns
                                // the tile by 180 degrees.
                                if (angA > angB) {
                                    rA = r1 + (float) (localX - width / 2);
                                    rB = r2 + (float) (localX - width / 2);
                                    invert = true;
                                } else {
                                    rA = r1 - (float) (localX - width / 2);
                                    rB = r2 - (float) (localX - width / 2);
                                }

                                // a runs from 0 at the first row to (height - 1) / height at the
                                // last; radius, angle and height are interpolated linearly with
                                // it. The point lies at 270 + turn degrees around the centre, and
                                // 0.017453292 converts degrees to radians.
                                float a = (float) localY / (float) height;
                                float r = rB + (rA - rB) * a;
                                float turn = angA + (angB - angA) * a;
                                pos.x = (float) ((double) r * Math.cos(
                                        0.017453292F * (270.0F + turn)) + (double) mc.x);
                                pos.y = source.position.y + (target.position.y - source.position.y) * a;
                                pos.z = (float) ((double) r * Math.sin(
                                        0.017453292F * (270.0F + turn)) + (double) mc.z);
                                t.moveProgress = -turn;
                                if (invert) {
                                    t.advance(180.0F);
                                }

                                // thirdIndex 1, 3 and 4 add a further -90, -270 or -180 degree
                                // turn; other values add none.
                                switch (line.thirdIndex) {
                                    case 1: {
                                        t.advance(-90.0F);
                                        break;
                                    }
                                    case 3: {
                                        t.advance(-270.0F);
                                        break;
                                    }
                                    case 4: {
                                        t.advance(-180.0F);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // The lateral offset is turned perpendicular to the heading and then
                            // shifted to the point interpolated between source and target at row
                            // fraction l.
                            pos.set(0.0F, 0.0F, x);
                            pos.rotate(Vector3.Y,
                                       270.0F + angle);
                            float l = (float) localY / (float) height;
                            pos.x += source.position.x + (target.position.x - source.position.x) * l;
                            pos.y += source.position.y + (target.position.y - source.position.y) * l;
                            float z = pos.z;
                            pos.z = l * (target.position.z - source.position.z) + source.position.z + z;
                            t.moveProgress = angle - 90.0F;
                            switch (line.thirdIndex) {
                                case 1: {
                                    t.advance(-90.0F);
                                    break;
                                }
                                case 3: {
                                    t.advance(-270.0F);
                                    break;
                                }
                                case 4: {
                                    t.advance(-180.0F);
                                    break;
                                }
                            }

                            // Raises rows of these layers into a hump: an 8-row strip gets 0, 0.5,
                            // 1, 1.5, 1.5, 1, 0.5, 0; rows 0 and 7 onward stay flat.
                            if (overrideLevels) {
                                float level = 0.0F;
                                switch (localY) {
                                    case 1:
                                    case 6: {
                                        level = 0.5F;
                                        break;
                                    }
                                    case 2:
                                    case 5: {
                                        level = 1.0F;
                                        break;
                                    }
                                    case 3:
                                    case 4: {
                                        level = 1.5F;
                                    }
                                }

                                pos.y = level + pos.y;
                            }
                        }
                    }
                }

                // Runs after every tile of this line exists, so findLink can reach each neighbour;
                // neighbours past the strip edge come back null. Despite its name, y holds the
                // lateral coordinate.
                for (short localX = 0; localX < width; localX++) {
                    for (short localY = 0; localY < height; localY++) {
                        short y = (short) (baseX + localX);
                        MapTile tx = this.findLink(layerId, localY,
                                                   y);
                        // The face-to-direction mapping follows thirdIndex, so faces 0 to 3 match
                        // the turn each tile was given above.
                        switch (line.thirdIndex) {
                            case 1: {
                                tx.setNeighbor((byte) 0,
                                               this.findLink(layerId, (short) (localY - 1),
                                                             y));
                                tx.setNeighbor((byte) 1,
                                               this.findLink(layerId, (short) (localY + 1),
                                                             y));
                                tx.setNeighbor((byte) 3,
                                               this.findLink(layerId, localY,
                                                             (short) (y + 1)));
                                tx.setNeighbor((byte) 2,
                                               this.findLink(layerId, localY,
                                                             (short) (y - 1)));
                                break;
                            }
                            case 3: {
                                tx.setNeighbor((byte) 0,
                                               this.findLink(layerId, (short) (localY + 1),
                                                             y));
                                tx.setNeighbor((byte) 1,
                                               this.findLink(layerId, (short) (localY - 1),
                                                             y));
                                tx.setNeighbor((byte) 3,
                                               this.findLink(layerId, localY,
                                                             (short) (y - 1)));
                                tx.setNeighbor((byte) 2,
                                               this.findLink(layerId, localY,
                                                             (short) (y + 1)));
                                break;
                            }
                            case 4: {
                                tx.setNeighbor((byte) 0,
                                               this.findLink(layerId, localY,
                                                             (short) (y - 1)));
                                tx.setNeighbor((byte) 1,
                                               this.findLink(layerId, localY,
                                                             (short) (y + 1)));
                                tx.setNeighbor((byte) 3,
                                               this.findLink(layerId, (short) (localY - 1),
                                                             y));
                                tx.setNeighbor((byte) 2,
                                               this.findLink(layerId, (short) (localY + 1),
                                                             y));
                                break;
                            }
                            default: {
                                tx.setNeighbor((byte) 0,
                                               this.findLink(layerId, localY,
                                                             (short) (y + 1)));
                                tx.setNeighbor((byte) 1,
                                               this.findLink(layerId, localY,
                                                             (short) (y - 1)));
                                tx.setNeighbor((byte) 3,
                                               this.findLink(layerId, (short) (localY + 1),
                                                             y));
                                tx.setNeighbor((byte) 2,
                                               this.findLink(layerId, (short) (localY - 1),
                                                             y));
                            }
                        }
                    }
                }
            }

            // Two passes per point: the first files every tile of the attached lines under its
            // coordinates relative to the point, the second links tiles of different lines that meet.
            for (Point pt : this.lookup.points) {
                // Groups tiles around this point by their packed (u, v) coordinates; a fresh map
                // is used for each point.
                TIntObjectHashMap<List<MapTile>> ptMap = new TIntObjectHashMap<>();

                // The pass loop is outside the side loop, so pass 1 can link tiles filed from any
                // of the four sides in pass 0.
                for (int pass = 0; pass < 2; pass++) {
                    for (int side = 0; side < 4; side++) {
                        // For each side, bytes gives the attached line's strip index (negative
                        // means none) and values gives its shape (0 means none).
                        byte linkFace = pt.bytes[side];
                        int linkShape = pt.values[side];
                        if (linkFace >= 0 && linkShape != 0) {
                            // linkReverse is true when the line starts at this point. Rows then
                            // count outward as localX; otherwise officialHeight - localX measures
                            // from this end, so row 0 of an 8-row strip lies at distance 8.
                            boolean linkReverse = this.strips[pt.bytes[side]]
                                                          .line.firstIndex ==
                                                  pt.index;
                            int officialHeight = this.strips[pt.bytes[side]].height;
                            int officialWidth = this.strips[pt.bytes[side]].width;

                            // Here localX runs over rows and localY across the strip, the reverse
                            // of the loops above.
                            for (short localX = 0; localX < officialHeight; localX++) {
                                for (short localY = 0; localY < officialWidth; localY++) {
                                    short y = (short) (this.strips[linkFace]
                                                               .baseX
                                                       + localY);
                                    MapTile tile = this.findLink(linkFace, localX,
                                                                 y);
                                    if (tile != null) {
                                        short v;
                                        short u;
                                        if (linkReverse) {
                                            v = localX;
                                        } else {
                                            v = (short) (officialHeight -
                                                         localX);
                                        }

                                        // The sign flips and the swap below bring every attached
                                        // line into one frame around the point: shapes 1 and 3
                                        // keep u lateral and v distance, while other shapes swap
                                        // them.
                                        if (linkShape == 1 ||
                                            linkShape == 4) {
                                            v *= -1;
                                        }

                                        if (!linkReverse && linkShape == 2) {
                                            y *= -1;
                                        }

                                        if (linkReverse &&
                                            linkShape == 4) {
                                            y *= -1;
                                        }

                                        if (!linkReverse &&
                                            linkShape == 1) {
                                            y *= -1;
                                        }

                                        if (linkReverse &&
                                            linkShape == 3) {
                                            y *= -1;
                                        }

                                        switch (linkShape) {
                                            case 1:
                                            case 3: {
                                                u = y;
                                                break;
                                            }
                                            default: {
                                                u = v;
                                                v = y;
                                            }
                                        }

                                        if (pass == 0) {
                                            int key = packCoords(u, v);
                                            List<MapTile> cluster = ptMap.get(key);
                                            if (cluster == null) {
                                                cluster = new ArrayList<>();
                                                ptMap.put(key, cluster);
                                            }
                                            cluster.add(tile);
                                            // Appends a line naming the point and the tile's
                                            // relative coordinates to the tile's label.
                                            tile.label = tile.label +
                                                         "\nPOINT " + pt.index + ": " + (int) u + " " + (int) v;
                                        } else {
                                            // Steps one cell further along the shape's direction
                                            // and looks for tiles filed there.
                                            switch (linkShape) {
                                                case 1: {
                                                    v++;
                                                    break;
                                                }
                                                case 2: {
                                                    u--;
                                                    break;
                                                }
                                                case 3: {
                                                    v--;
                                                    break;
                                                }
                                                case 4: {
                                                    u++;
                                                    break;
                                                }
                                            }

                                            List<MapTile> cluster = ptMap.get(
                                                    packCoords(u, v));
                                            if (cluster != null) {
                                                for (MapTile other : cluster) {
                                                    // Only tiles whose type field differs are linked,
                                                    // each taking the other as its neighbour on opposite
                                                    // faces.
                                                    if (other != null &&
                                                        other.type != tile.type) {
                                                        byte shiftFace = 0;
                                                        // Shape 1 links on face 1, 2 on face 3, 3 on face 0
                                                        // and 4 on face 2; the tile itself gets the opposite
                                                        // face.
                                                        switch (linkShape) {
                                                            case 1: {
                                                                shiftFace = 1;
                                                                break;
                                                            }
                                                            case 2: {
                                                                shiftFace = 3;
                                                                break;
                                                            }
                                                            case 3: {
                                                                shiftFace = 0;
                                                                break;
                                                            }
                                                            case 4: {
                                                                shiftFace = 2;
                                                            }
                                                        }

                                                        other.setNeighbor(
                                                                shiftFace,
                                                                tile);
                                                        tile.setNeighbor(
                                                                BufferUtils2
                                                                        .opposite(
                                                                                shiftFace),
                                                                other);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final Tile findNativeAt(short x, short y,
                                   float depth) {
        Tile bestTile;
        if (this.layerCount == 1) {
            bestTile = this.tileAt(x, y, (byte) 0);
        } else {
            bestTile = this.tileAt(x, y, (byte) 0);

            for (byte layer = 1; layer < this.layerCount; ++layer) {
                Tile tile = this.tileAt(x, y, layer);
                if (tile != null && !tile.isBridge()) {
                    // Example: at depth 1.0, a layer-0 tile at depth 0.0 loses to a layer-1 tile
                    // at depth 1.2, because 0.2 is less than 1.0.
                    if (bestTile == null || bestTile.isBridge() ||
                        Math.abs(depth - bestTile.getDepth()) > Math
                                                                        .abs(depth - tile.getDepth())) {
                        // A candidate within 0.005 of the current best's depth is skipped, so the
                        // lower layer wins near-ties.
                        if (bestTile != null &&
                            Math.abs(bestTile.getDepth() - tile.getDepth()) < 0.005F) {
                            continue;
                        }

                        bestTile = tile;
                    }
                }
            }
        }

        return bestTile;
    }
}
