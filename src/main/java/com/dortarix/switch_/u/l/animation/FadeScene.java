/*
 * Plays a timed fade as an effect group by recoloring the shared FadeController overlays on every
 * draw, based on elapsed time, and expires after a timeout of 1310.
 */
package com.dortarix.switch_.u.l.animation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.switch_.fade.FadeController;
import com.dortarix.client.config.GameSettings;
import com.dortarix.switch_.render.Globals;

/**
 * Fade out/in
 */

public class FadeScene extends EffectGroup {
    public FadeScene() {
        super(null, null);
        setTimeout(1310);
    }

    @Override
    public boolean isFinished() {
        boolean rtn = super.isFinished();
        if( rtn ) {
            // Once finished, the shared white overlay's rgb is reset to zero so the last flash
            // value does not linger.
            FadeController.getInstance().whiteOverlay.setRgb(0,0,0);

        }
        return rtn;
    }

    @Override
    public void drawAll(SpriteBatch spriteBatch) {
        super.drawAll(spriteBatch);

        // Worked values: elapsed 100 gives 100, 250 gives 150, 350 gives 150, 500 gives 100, and
        // 600 to 799 gives 0.
        int pct = 0;

        // two flashes, a pause, then the dark overlay
        if( getElapsed() < 200L ) {
            pct = (int) getElapsed();
        } else if ( getElapsed() < 300L ) {
            pct = (int) (200L - (getElapsed()-200L));
        } else if( getElapsed() < 400L ) {
            pct = (int) (getElapsed()-200L);
        } else if( getElapsed() < 600L ) {
            pct = (int) (200L - (getElapsed()-400L));
        } else if( getElapsed() < 800L ) {
            pct = 0;
        } else {
            int alpha = 255;
            // Alpha 180 is used only when the overworld-in-battle setting is on, full blackout is
            // off, and there is no world, no primary object, or a primary object whose spawn type
            // is REGULAR. Otherwise the overlay goes fully black at 255.
            if( GameSettings.overworldInBattle && !Globals.saveData.fullBlackout && (Globals.world == null || !(Globals.world.getPrimaryObject() != null && Globals.world.getPrimaryObject().getSpawnType() != com.dortarix.ax.battle.ActionMode.REGULAR)) ) {
                alpha = 180;
            }
            FadeController.getInstance().ensureBlackAlpha(alpha);
        }

        // Runs after every branch; from 800 on pct stays 0, so the white overlay is cleared while
        // the black one holds.
        FadeController.getInstance().whiteOverlay.setRgb(pct ,pct,0);
    }
}
