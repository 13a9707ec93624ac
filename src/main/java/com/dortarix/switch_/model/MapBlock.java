// Part of the 3D overworld renderer stand-in (see switch_.ui.native_.native_.render.MapLevel): one
// block of a 3D map as the map debugger lists it. The stand-in loads no 3D blocks, so nothing
// creates one (named in README with MapLevel).
package com.dortarix.switch_.model;

import com.badlogic.gdx.utils.Array;
import com.dortarix.client.assets.format.files.map.ItemEntry;

/**
 * A plain mutable holder: every field is public and only buildings is final, so that Array is
 * never replaced, only filled.
 */
public final class MapBlock {
    /** The block's terrain model. */
    public AnimatedModelInstance mapModel;
    /** The map-table entry of the map the block belongs to. */
    public ItemEntry header;
    /**
     * Kept as shorts, with no checks or conversion in this class.
     */
    public short tileset;
    public short footer;
    public short buildingId;
    /** The building models placed on the block. */
    public final Array<AnimatedModelInstance> buildings = new Array<>();
}
