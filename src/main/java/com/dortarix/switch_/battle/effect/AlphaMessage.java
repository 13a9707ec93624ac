/*
 * Changes how the target's sprite is drawn during an effect pass. A flag fixed at construction
 * decides whether the sprite is shown fully opaque or hidden.
 */
package com.dortarix.switch_.battle.effect;

import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.game.model.shop.Bucket;
import com.dortarix.ax.try_.model.item.Item;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.u.final_.view.GameScreen;

/**
 * A battle effect that makes the target's sprite fully opaque or fully transparent.
 */
public final class AlphaMessage extends Item implements BattleEffect {
    /**
     * Set once in the constructor: true shows the sprite and false hides it.
     */
    protected final boolean alpha;

    public AlphaMessage(boolean set) {
        this.alpha = set;
    }

    @Override
    public final void apply(PartyPokemon attacker, PartyPokemon target, boolean noSpeedBonus, short multiplier, boolean flipOrder, GameScreen game, Bucket bucket) {
        Sprite2 ref;
        // Does nothing when there is no target or the target has no sprite.
        if (target != null && target.getSprite() != null) {
            ref = target.getSprite();
            // Showing sets the colour to plain white, which drops any earlier tint. Hiding keeps
            // the current RGB and only sets alpha to 0.
            if (alpha)
                ref.setColorRgba(1f, 1f, 1f, 1f);
            else
                ref.setColorRgba(ref.getColor().r, ref.getColor().g, ref.getColor().b, 0f);
        }
    }

    @Override
    public final byte getOrder() {
        // Fixed order value for this effect. No two classes in this package return the same one.
        return 92;
    }
}
