package com.dortarix.client.map.effect.step;

import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.ax.try_.layout.MovementType;

/**
 * Sets the avatar's movement to jump_onspot before the base check, so the jump is set even when
 * the step is refused; other entities are not affected.
 */
public final class JumpOnSpotHandler extends MoveEffect {

    @Override
    public final boolean onStep(Tile current, Tile previous, MapEntity entity, byte direction) {
        boolean result;
        if(entity instanceof Avatar) {
            /*
             * The player jumps on the spot when stepping here.
             */
            entity.behavior.queueActions(MovementType.jump_onspot);
            /*
             * The move handler will continue to determine whether the move can
             * continue.
             */
            result = super.onStep(current, previous, entity, direction);
        } else {
            /*
             * If the entity is not the player we just continue to determine whether
             * this entity can continue.
             */
            result = super.onStep(current, previous, entity, direction);
        }
        return result;
    }

}
