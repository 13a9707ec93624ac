package com.dortarix.client.map.effect.step;

import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.bq.effect.MoveEffect;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;

/**
 * Shows a hud message picked from the tile frame when the avatar steps here; the message never
 * changes whether the step is allowed.
 */
public final class HotbarSelectHandler extends MoveEffect {

    @Override
    public final boolean onStep(Tile current, Tile previous, MapEntity entity, byte direction) {
        boolean result;

        if (entity instanceof Avatar) {
            short moveFrame = -1;
            /*
             * Frames 632 to 638 map onto hud messages 62 to 68; any other frame
             * falls back to 62.
             */
            if (current.getFrame() >= 632 && current.getFrame() <= 638) {
                // For example, frame 635 gives 635 - 632 + 62 = 65.
                moveFrame = (short) (current.getFrame() - 632 + 62);
            }
            // Reached only for frames outside 632 to 638, so frame 632 and every unmatched frame
            // both show message 62.
            if (moveFrame == -1) {
                moveFrame = 62;
            }
            // Shown before the base check, so the message appears even if the step is refused.
            Globals.soundManager.playSoundEffectMuted((byte) 1, moveFrame, false);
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
