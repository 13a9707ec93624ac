package com.dortarix.switch_.pokemon.npc;

import com.dortarix.switch_.avatar.render.CharacterSpriteRenderer;
import com.dortarix.switch_.avatar.render.HeldItemOverlay;
import com.dortarix.switch_.map.MapPosition;

/**
 * Always 1×1 whatever the overrides or sprite headers say, and draws through HeldItemOverlay.
 */
public final class StaticNpc extends WanderingNpc {

    /**
     * The two sway phases (0.3 s steps) HeldItemOverlay shifts its animation by: the bytes a
     * wandering NPC takes as its size overrides, which this one ignores.
     */
    public final byte phaseA;
    public final byte phaseB;

    public StaticNpc(int index, short npcId, byte movementType, byte direction, byte rangeX, byte rangeY, byte heightOverride, byte widthOverride, MapPosition position, short scriptId, byte maxSteps, boolean canTurn) {
        super(index, npcId, movementType, direction, rangeX, rangeY, heightOverride, widthOverride, position, scriptId, maxSteps, canTurn);
        this.phaseA = heightOverride;
        this.phaseB = widthOverride;
    }

    @Override
    public final byte getHeight() {
        return 1;
    }

    @Override
    public final byte getWidth() {
        return 1;
    }

    /**
     * Called during MapEntity field initialisation, before this constructor runs.
     */
    @Override
    public final CharacterSpriteRenderer createContainer() {
        return new HeldItemOverlay(this);
    }
}
