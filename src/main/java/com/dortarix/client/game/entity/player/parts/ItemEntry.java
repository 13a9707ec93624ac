/*
 * An immutable item entry whose package-private slotId is what SideState.findValueById matches to
 * return value.
 */
package com.dortarix.client.game.entity.player.parts;

public final class ItemEntry {
    public final short position;
    public final short value;
    public final byte kind;
    final int slotId;

    public ItemEntry(int slotId, short position, short value, byte kind) {
        this.slotId = slotId;
        this.position = position;
        this.value = value;
        this.kind = kind;
    }
}
