/*
 * Map NPC that walks by itself according to a Behavior looked up from BehaviorTable by map group,
 * facing direction and movement type. update is the per-frame driver: after the model position
 * advances, it passes a series of gates and asks the rules for the action at stepCount. It keeps
 * moves within rangeX and rangeY of spawnPoint and schedules the next attempt from the rules'
 * delay. findPath walks straight from the NPC toward a target avatar for up to maxSteps tiles.
 * Footprint size comes from explicit overrides, from sprite headers in map group 2, or is zeroed
 * for special sprites while slowed.
 */
package com.dortarix.switch_.pokemon.npc;

import com.dortarix.ax.bytes.BitFlags;
import com.dortarix.ax.super_.F.atlas.SpriteHeader;
import com.dortarix.ax.try_.tile.behavior.Behavior;
import com.dortarix.ax.try_.tile.behavior.BehaviorTable;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.switch_.avatar.render.CharacterSpriteRenderer;
import com.dortarix.switch_.avatar.render.MoveEffectSprite;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;

import java.util.List;

public class WanderingNpc extends MapEntity {

    /**
     * Index into the movement rules' action sequence; refreshMovement resets it to 0.
     */
    private int stepCount = 0;
    /**
     * Wall-clock time in milliseconds before which update does not act; -1 lets the first update
     * proceed.
     */
    private long nextMoveTime = -1;
    public long idleTicks = 0;
    public boolean slowed = false;
    public short npcId;
    public byte movementType;
    public Behavior movementRules;
    private final byte rangeX;
    private final byte rangeY;
    /**
     * -1 means unset, so getHeight and getWidth fall back to the sprite header or to 1.
     */
    private final byte heightOverride;
    private final byte widthOverride;
    public short scriptId;
    public byte maxSteps;
    public boolean canTurn;
    /**
     * Centre that the range check in update measures from.
     */
    public final MapPosition spawnPoint;

    public WanderingNpc(int index, short npcId, byte movementType, byte direction, byte rangeX, byte rangeY, byte heightOverride, byte widthOverride, MapPosition position, short scriptId, byte maxSteps, boolean canTurn) {
        super(index, position, (byte)0);
        this.npcId = npcId;
        // In map group 1 these sprites always use direction 0
        if (position.mapGroup == 1) {
            switch (npcId) {
                case 1082:
                case 1086:
                case 1087:
                case 1097:
                case 1114:
                case 1059:
                case 1228:
                    direction = 0;
                    break;
            }
            if (npcId >= 1142 && npcId <= 1188) {
                direction = 0;
            }
        }
        this.movementType = movementType;
        // direction is used only for this lookup and is not kept on the NPC, so the value forced
        // for group 1 affects the movement rules alone.
        this.movementRules = BehaviorTable.getInstance().lookupForDirection(position.mapGroup, direction, movementType);
        this.rangeX = rangeX;
        this.rangeY = rangeY;
        this.heightOverride = heightOverride;
        this.widthOverride = widthOverride;
        this.scriptId = scriptId;
        this.maxSteps = maxSteps;
        this.canTurn = canTurn;
        // The container was made during MapEntity construction, before npcId was assigned, so it
        // is reset once all fields are in place.
        this.spawnPoint = position.copy();
        ((MoveEffectSprite)super.getContainer()).onReset();
    }

    public final void setNpcId(short npcId) {
        this.npcId = npcId;
        ((MoveEffectSprite)super.getContainer()).onReset();
    }

    @Override
    public byte getHeight() {
        byte height;
        // Slowed special sprites get a zero height, which empties the footprint in isTriggeredBy:
        // with localX 5, the test x >= 5 and x < 5 + 0 never holds.
        if (this.slowed && this.isSpecialSprite()) {
            height = 0;
        } else if (this.heightOverride != -1) {
            height = this.heightOverride;
        } else {
            if (this.position.mapGroup == 2) {
                SpriteHeader header = Globals.errorHandler.extraSlot.getObjectInfo(this.npcId);
                if (header != null) {
                    // In map group 2 without an override, the height comes from the sprite
                    // header's versionMajor; a missing header falls back to 1.
                    return header.versionMajor;
                }
            }
            height = 1;
        }
        return height;
    }

    @Override
    public final boolean isTalkable() {
        return true;
    }

    @Override
    public byte getWidth() {
        // Same order of cases as getHeight, reading versionMinor for the width.
        byte width;
        if (this.slowed && this.isSpecialSprite()) {
            width = 0;
        } else if (this.widthOverride != -1) {
            width = this.widthOverride;
        } else {
            if (this.position.mapGroup == 2) {
                SpriteHeader header = Globals.errorHandler.extraSlot.getObjectInfo(this.npcId);
                if (header != null) {
                    return header.versionMinor;
                }
            }
            width = 1;
        }
        return width;
    }

    @Override
    public final short getSpriteId() {
        return this.npcId;
    }

    @Override
    public final float getSpeed() {
        if (this.slowed) {
            // A slowed NPC moves at display height minus 2.
            return super.getSpeed() - 2.0f;
        }
        return super.getSpeed();
    }

    public final void refreshMovement(byte direction) {
        this.movementRules = BehaviorTable.getInstance().lookupForDirection(this.position.mapGroup, direction, this.movementType);
        // The new rules start again from their first step.
        this.stepCount = 0;
    }

    @Override
    public CharacterSpriteRenderer createContainer() {
        return new MoveEffectSprite(this);
    }

    public final void delayIdle() {
        // Only pushes the next move later, to at least 500 ms from now; a later time already set
        // is kept.
        if (this.nextMoveTime < System.currentTimeMillis() + 500L) {
            this.nextMoveTime = System.currentTimeMillis() + 500L;
        }
    }

    /**
     * Returns true only if walking straight in direction reaches the target's tile within maxSteps
     * steps. A missing map object or tile, a blocked step or a change of priority ends the search
     * with false. When path is given, one walk move is appended for each tile passed before the
     * target, and those entries stay even if the search fails. Example: a target three tiles down
     * gives two walk_down entries and true.
     */
    public final boolean findPath(Avatar target, byte direction, List<MovementType> path) {
        boolean found = false;
        MapObject position = Globals.world.getObject(this.position.mapGroup, this.position.mapX, this.position.mapY);
        if (position != null) {
            Tile targetTile = target.position.resolveNative();
            if (targetTile != null) {
                Tile current = this.position.resolveNative();
                if (current != null) {
                    int step = 0;
                    // A maxSteps of zero or less skips the loop and returns false.
                    while (step < this.maxSteps) {
                        Tile next = position.stepAlong(current, direction, 1);
                        // Priority -1 on either tile matches any level; otherwise stepping between
                        // two different priorities stops the walk.
                        if (next == null || !this.behavior.canStepTo(current, next, this.position.flags, false, false, false) || current.getPriority() != next.getPriority() && current.getPriority() != -1 && next.getPriority() != -1) {
                            return found;
                        }
                        if (next.isAnimated() == targetTile.isAnimated() && next.getLocalX() == targetTile.getLocalX() && next.getLocalY() == targetTile.getLocalY() && next.getPriority() == targetTile.getPriority()) {
                            // On success the NPC is turned to face the direction it searched.
                            if (direction != this.position.flags) {
                                this.position.flags = direction;
                            }
                            return true;
                        }
                        if (path != null) {
                            // direction indexes walkDirections, so it must be 0 to 3.
                            path.add(WanderingNpc.walkDirections[direction]);
                        }
                        ++step;
                        current = next;
                    }
                    return found;
                }
            }
        }
        return found;
    }

    @Override
    public final void update(boolean bl) {
        // The model position is updated before any gate, even on frames where no new move is
        // chosen.
        super.update(bl);
        // With the flag set, only throwing rules go on to choose a move.
        if (bl && !this.movementRules.isThrowing()) {
            return;
        }
        if (!((MoveEffectSprite)super.getContainer()).isVisible()) {
            return;
        }
        if (!this.behavior.isReady()) {
            return;
        }
        if (this.nextMoveTime > System.currentTimeMillis()) {
            return;
        }
        // In map groups 0 and 1, npc ids 92 to 108 never start a move here.
        if (BitFlags.isTypeZeroOrOne(this.position.mapGroup) && this.npcId >= 92 && this.npcId <= 108) {
            return;
        }
        MovementType action = this.movementRules.getActionAt(this.stepCount, this.rangeX, this.rangeY);
        // A null action is an idle step: it waits one delay and advances stepCount.
        if (action != null) {
            // Actions with a kind of 0 or less skip the range check.
            if (action.kind > 0) {
                // Target tile must stay within range of the spawn point
                short newX = this.position.localX;
                short newY = this.position.localY;
                // Direction 1 lowers the local y and 0 raises it; 2 lowers the local x
                // and 3 raises it. Example: localY 10 with direction 1 and kind 2 gives 8.
                if (action.direction == 1 || action.direction == 0) {
                    newY = action.direction == 1 ? (short)(newY - action.kind) : (short)(newY + action.kind);
                }
                if (action.direction == 2 || action.direction == 3) {
                    newX = action.direction == 2 ? (short)(newX - action.kind) : (short)(newX + action.kind);
                }
                // An out-of-range target returns before scheduling or advancing, so the same
                // action is tried again on the next frame.
                if (!this.movementRules.isWithinRange(newX, newY, this.spawnPoint.localX, this.spawnPoint.localY, this.rangeX, this.rangeY)) {
                    return;
                }
            }
            // The delay is scheduled before the move. stepCount advances only when executeMove
            // succeeds, so a failed move is retried after the delay.
            this.nextMoveTime = System.currentTimeMillis() + this.movementRules.getDelay();
            if (this.behavior.executeMove(action, false)) {
                ++this.stepCount;
            }
        } else {
            this.nextMoveTime = System.currentTimeMillis() + this.movementRules.getDelay();
            ++this.stepCount;
        }
    }

    @Override
    public final String getName() {
        return "Npc" + this.index;
    }

    public final MoveEffectSprite getMovementContainer() {
        return (MoveEffectSprite)super.getContainer();
    }

    public final boolean isSpecialSprite() {
        return this.position.mapGroup == 0 && this.npcId == 97 || this.position.mapGroup == 1 && this.npcId == 1087 || this.position.mapGroup == 2 && (this.npcId == 8202 || this.npcId >= 8192 && this.npcId <= 8197);
    }

    /**
     * Indexed by direction: 0 down, 1 up, 2 left, 3 right, matching the offsets that update
     * applies.
     */
    private static final MovementType[] walkDirections = new MovementType[]{MovementType.walk_down, MovementType.walk_up, MovementType.walk_left, MovementType.walk_right};
}
