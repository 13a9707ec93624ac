package com.dortarix.client.map.effect.step;

import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.bq.effect.DefaultStepEffect;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;

/**
 * When the avatar's step is refused, this handler changes the frames of this tile and the tile
 * above it and shows a hud message; other entities get the base result unchanged.
 */
public final class RetryHandler extends DefaultStepEffect {

    public RetryHandler() {
        super((byte) 3, (byte) 2);
    }

    @Override
    public final boolean onStep(Tile current, Tile previous, MapEntity entity, byte direction) {
        boolean result;

        if (entity instanceof Avatar) {
            // An allowed step leaves both tiles and the hud untouched.
            if (super.onStep(current, previous, entity, direction)) {
                result = true;
            } else {
                /*
                 * Update this tile and the tile at y - 1 on layer 0, then show
                 * the hud message.
                 */
                for (int i = 0; i < 2; i++) {
                    Tile hotbarSlot = current.getMap().getNativeAt((current.getLocalX()), current.getLocalY() - i, 0);
                    // Frame 632 - 2 = 630 goes to this tile (i = 0) and 627 - 5 = 622 to the tile
                    // above (i = 1); each tile keeps its own layer.
                    hotbarSlot.onTick(i == 0 ? (short) (632 - 2) : (short) (627 - 5), hotbarSlot.getLayer());
                }
                // The message id works out to 4 + 67 = 71.
                Globals.soundManager.playSoundEffectMuted((byte) 1, (short) (4 + 67), false);
                // The avatar's move stops here, after the tiles and hud have been updated.
                result = false;
            }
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
