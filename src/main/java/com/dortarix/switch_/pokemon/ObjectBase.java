/*
 * Root of indexed game objects: a fixed index set at construction and an abstract name.
 */
package com.dortarix.switch_.pokemon;

public abstract class ObjectBase {

    public final int index;

    public ObjectBase(int index) {
        this.index = index;
    }

    public abstract String getName();

    public final int getIndex() { return index; }
}
