/*
 * Base for entities placed on the map. Each holds a MapPosition, a byte of state flags read and
 * written through bit masks, and a MovementController and a sprite renderer, both bound to the
 * entity. isTriggeredBy tests whether a tile falls in the footprint that getHeight and getWidth
 * span from the position. Subclasses override those sizes, the sprite id and createContainer to
 * change the footprint and the rendering. update advances the model position through the
 * controller, and setCondition refuses to put any condition other than NONE on the world's primary
 * entity.
 */
package com.dortarix.switch_.pokemon;

import com.dortarix.ax.bytes.BitFlags;
import com.dortarix.common.battle.Condition;
import com.dortarix.common.battle.EntityColor;
import com.dortarix.switch_.avatar.render.CharacterSpriteRenderer;
import com.dortarix.switch_.movement.MovementController;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.map.Tile;

public abstract class MapEntity extends ObjectBase {

    public final MapPosition position;
    // Bit 0x01: blocked, 0x02: locked, 0x10: selected
    public byte stateFlags;
    public final MovementController behavior = new MovementController(this);
    /**
     * createContainer runs here, while MapEntity is being constructed and before any subclass
     * constructor body, so an override sees its own subclass fields still at their defaults.
     */
    private final CharacterSpriteRenderer container = this.createContainer();
    public boolean active = false;
    public Condition condition = Condition.NONE;
    /** The colour the server last gave this entity (ColorCommand); null until then. */
    public EntityColor color = null;

    public MapEntity(int index, MapPosition mapPosition, byte amp) {
        super(index);
        this.position = mapPosition;
        this.stateFlags = amp;
    }

    public final boolean isSelected() {
        return (this.stateFlags & 16) != 0;
    }

    public final boolean isBlocked() {
        return (this.stateFlags & 1) != 0;
    }

    public byte getHeight() {
        return 1;
    }

    public boolean isSolid() {
        return false;
    }

    public boolean isTalkable() {
        return false;
    }

    public void setBlocked(boolean value) {
        if (value) {
            this.stateFlags |= 1;
        } else {
            // -2 has every bit set except 0x01, so only the blocked bit is cleared.
            this.stateFlags &= -2;
        }
    }

    public final boolean isTriggeredBy(Tile tile, byte triggerType) {
        boolean isTriggered = false;
        // Matches only when shiny equals the tile's animated flag, and the map cell must match
        // when mapGroup is type zero or one. The tile must also lie in the footprint: local x from
        // position.localX to localX+height-1, local y from localY-width+1 to localY. Example:
        // localX 5, height 2, localY 10, width 1 covers tiles (5,10) and (6,10).
        if (this.position.shiny == tile.isAnimated() && (!BitFlags.isTypeZeroOrOne(this.position.mapGroup) || this.position.mapX == tile.getMap().getCol() && this.position.mapY == tile.getMap().getRow()) && tile.getLocalX() >= this.position.localX && tile.getLocalX() < this.position.localX + this.getHeight() && tile.getLocalY() > this.position.localY - this.getWidth() && tile.getLocalY() <= this.position.localY) {
            // Map group 2 matches on tile priority. Other groups compare trigger type and form in
            // groups of three: triggerType 4 and form 5 both give 1 (4/3 and 5/3), so they match.
            // A negative value on either side always matches.
            if (2 != this.position.mapGroup) {
                if (triggerType >= 0 && this.position.form >= 0) {
                    if (triggerType / 3 == this.position.form / 3) {
                        isTriggered = true;
                    }
                } else {
                    isTriggered = true;
                }
            } else if (tile.getPriority() == this.position.form || this.position.form < 0 && tile.getPriority() == 0) {
                isTriggered = true;
            }
        }
        return isTriggered;
    }

    public final void setSelected(boolean value) {
        if (value) {
            this.stateFlags |= (byte)16;
        } else {
            // -17 clears only the 0x10 selected bit.
            this.stateFlags &= -17;
        }
    }

    public byte getWidth() {
        return 1;
    }

    public boolean isMirrored() {
        return false;
    }

    public abstract short getSpriteId();

    /**
     * Speed is taken from the position's display height, and WanderingNpc lowers it by 2 when
     * slowed.
     */
    public float getSpeed() {
        return this.position.getDisplayHeight();
    }

    public final void setColor(EntityColor color) {
        this.color = color;
    }

    public final void setCondition(Condition type) {
        // The local player can only have its condition cleared back to NONE; any other value is
        // dropped.
        if (type != Condition.NONE && this == Globals.world.primaryEntity) {
            return;
        }
        this.condition = type;
    }

    public boolean canSpawn() {
        return true;
    }

    public CharacterSpriteRenderer createContainer() {
        return new CharacterSpriteRenderer(this);
    }

    public MapEntity getLinkedEntity() {
        return null;
    }

    public final boolean isLocked() {
        return (this.stateFlags & 2) != 0;
    }

    public CharacterSpriteRenderer getContainer() {
        return this.container;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isPassable() {
        return false;
    }

    public void update(boolean unused) {
        this.behavior.updateModelPosition();
    }

    /**
     * True when any bit of value is set, not only when all of them are.
     */
    public final boolean hasFlag(byte value) {
        return (this.stateFlags & value) != 0;
    }

    public boolean isBlocking() {
        return false;
    }

    public String getInfo() {
        return "";
    }

    /** True for the player's own character (the world's primary entity). */
    public final boolean isLocalPlayer() {
        return this == Globals.world.primaryEntity;
    }

    /**
     * 19 is 0x13, the blocked, locked and selected bits together, so an entity is free only when
     * none of the three is set.
     */
    public final boolean isFree() {
        return (this.stateFlags & 19) == 0;
    }
}
