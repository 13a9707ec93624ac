/*
 * A companion map entity attached to an Avatar, positioned by buildMergedModel and otherwise
 * driven by its owner: its activity mirrors the owner's, and it may spawn only while the owner has
 * a non-zero slot and is neither locked, blocked nor selected. It renders through an
 * AnimatedSpriteEffect with a fixed sprite id, is always mirrored and has no name.
 * Avatar.setBlocked calls buildMergedModel again to reposition it.
 */
package com.dortarix.client.game.entity.player;

import com.dortarix.switch_.avatar.render.AnimatedSpriteEffect;
import com.dortarix.switch_.avatar.render.CharacterSpriteRenderer;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.map.MapPosition;
import com.dortarix.ax.util.BufferUtils2;
import com.dortarix.ax.util.DelayTimer;

public final class AvatarSprite
        extends MapEntity {
    public DelayTimer buffer = new DelayTimer(2000);
    public Avatar owner;

    public AvatarSprite(Avatar avatar) {
        this(avatar, buildMergedModel(avatar));
    }

    private AvatarSprite(Avatar avatar, MapPosition position) {
        super(-10, position, (byte) 0);
        this.owner = avatar;
        this.buffer.restart();
    }

    /**
     * Steps one tile from the owner's tile in direction -1 along its flags; that tile is used only
     * if it exists, does not block and has the same priority, and the result faces back toward the
     * owner's local coordinates.
     */
    public static MapPosition buildMergedModel(Avatar avatar) {
        Tile zone = avatar.position.resolveNative();
        if (zone != null) {
            Tile target = zone.getMap()
                    .stepAlong(zone, avatar.position.flags, -1);
            if (zone != null && target != null && !target.isBlocking() &&
                    target.getPriority() == zone.getPriority())
                return new MapPosition(target.getMap().getKind(),
                        target.getMap().getCol(),
                        target.getMap().getRow(), target
                        .isAnimated(), target.getLocalX(),
                        target.getLocalY(), target.getPriority(),
                        BufferUtils2.directionTowards(target.getLocalX(),
                                target.getLocalY(),
                                avatar.position.localX,
                                avatar.position.localY));
        }
        // Otherwise copies the owner's position field by field into a new MapPosition, so the two
        // do not share one object.
        return new MapPosition(avatar.position.mapGroup,
                avatar.position.mapX,
                avatar.position.mapY,
                avatar.position.shiny,
                avatar.position.localX,
                avatar.position.localY,
                avatar.position.form,
                avatar.position.flags);
    }

    @Override
    public final short getSpriteId() {
        return 303;
    }

    @Override
    public final boolean isMirrored() {
        return true;
    }

    @Override
    public final boolean canSpawn() {
        // The cast assumes the container is the AnimatedSpriteEffect built by createContainer.
        return this.owner.slotId != 0 &&
                !this.owner.isLocked() &&
                !this.owner.isBlocked() &&
                !this.owner.isSelected() &&
                ((AnimatedSpriteEffect) this.getContainer()).hasFrames();
    }

    @Override
    public final String getName() {
        return "";
    }

    @Override
    public final CharacterSpriteRenderer createContainer() {
        return new AnimatedSpriteEffect(this);
    }

    @Override
    public final boolean isActive() {
        return this.owner.isActive();
    }
}
