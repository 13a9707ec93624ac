/*
 * An abstract map object that adds a public reference to its enclosing map. The constructor only
 * passes its four byte arguments on to MapObject.
 */
package com.dortarix.client.map;

import com.dortarix.switch_.map.MapObject;

/**
 * A map that lies inside another one (the town map marks the outer map for it). No map of this
 * kind is built yet; the town map's check for it is the only reader.
 */
public abstract class NestedGameContext extends MapObject {
    /** The map that contains this one. */
    public MapObject outerMap;

    protected NestedGameContext(byte kind, byte col, byte row, byte variant) {
        super(kind, col, row, variant);
    }
}
