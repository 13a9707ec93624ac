package com.dortarix.client.map.effect.step;

import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.u.l.animation.overlay.TileFrameEffect;

/**
 * Adds a step overlay to the tile whenever the avatar steps onto it; for every entity the step
 * outcome is decided by MoveEffect.onStep.
 */
public final class PreActionHandler extends MoveEffect {

    @Override
    public final boolean onStep(Tile current, Tile previous, MapEntity entity, byte direction) {
        boolean result;

        if (entity instanceof Avatar) {
            /*
             * If the entity is the avatar, a step overlay is added to this tile
             * and the move handler will continue to determine whether the move
             * can continue.
             */
            current.addEffect(new TileFrameEffect(current));
            // The overlay is added before the base check runs, so it appears even when the step is
            // then refused.
            result = super.onStep(current, previous, entity, direction);
        } else {
            /*
             * If the entity is not the avatar we just continue to determine
             * whether this entity can continue.
             */
            result = super.onStep(current, previous, entity, direction);
        }
        return result;
    }

}
