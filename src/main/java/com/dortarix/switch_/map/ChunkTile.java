/*
 * Represents one chunk cell whose tile id and flag bits are unpacked from a 16-bit value. Rule,
 * visibility and blocking queries are answered from those flags, the animation frame and the
 * owning MapChunk. onTick replaces id, flags and frame together, and only when the chunk's tileset
 * loader has a tile for the new id.
 */
package com.dortarix.switch_.map;

import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.bq.effect.RuleTable;
import com.dortarix.ax.battle.Owner;
import com.dortarix.ax.super_.tile.AnimatedTile;

public final class ChunkTile extends Tile {
    public AnimatedTile frame;

    private final short packed;

    short tileId;

    private byte flags;
    private MapChunk region;

    public ChunkTile(short packed, MapChunk region, short plane, short level) {
        super(plane, level);
        this.packed = packed;
        // Low 10 bits hold the tile id, the upper 6 bits the flags.
        tileId = (short) (~0xfc00 & packed);
        flags = (byte) (packed >> 10);
        this.region = region;
    }

    @Override
    public final boolean isAllowed(byte move) {
        return this.getPriority() < 3 && move < 3 && this.getRules().isPersistent();
    }

    @Override
    public final AnimatedTile getTileInfo() {
        return frame;
    }

    @Override
    public final MapObject getMap() {
        return region;
    }

    @Override
    public final byte getLayer() {
        return flags;
    }

    @Override
    public final boolean canSee(byte b) {
        // When priority is 14 or -2 the argument b decides (visible if zero); otherwise priority
        // itself must be zero; an UNDERWATER parent makes the tile visible either way.
        return (this.getPriority() == 14 || this.getPriority() == -2 ?
                b : this.getPriority()) == 0 ||
               this.region.getParent() == Owner.UNDERWATER;
    }

    @Override
    public final byte getPriority() {
        // Drops the two low flag bits and subtracts one, so flags 12 give 3 - 1 = 2; a raw result
        // of -8 is reported as 8.
        byte r = (byte) ((flags >> 2) - 1);

        if (r == -8) {
            r = 8;
        }

        return r;
    }

    @Override
    public final byte getTileType() {
        return frame.x;
    }

    @Override
    public final boolean isBlocking() {
        // True exactly when the lowest flag bit is set, since OR-ing in 1 leaves flags unchanged
        // only then.
        return (this.flags | 1) == this.flags;
    }

    @Override
    public final MoveEffect getRules() {
        return this.region == null || this.frame == null ?
                RuleTable.NO_RULE : RuleTable.getInstance().ruleFor(
                region.getKind(), this.frame.x);
    }

    @Override
    public final void onTick(short id, byte flags) {
        AnimatedTile tile = region.tilesetLoader.regions[id];
        // A missing tileset entry leaves id, flags and frame untouched.
        if (tile != null) {
            this.tileId = id;
            this.flags = flags;
            this.frame = tile;
        }
    }

    @Override
    public final boolean isHidden() {
        return this.getPriority() == 0;
    }

    @Override
    public final short getFrame() {
        return tileId;
    }
}
