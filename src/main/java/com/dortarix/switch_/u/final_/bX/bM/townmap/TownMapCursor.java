/*
 * A square button, 16 times scale on each side, with an animated tile-set overlay; clicking it
 * sends its StatBlock's level to the session and then calls onLoadStatus(false, null).
 */
package com.dortarix.switch_.u.final_.bX.bM.townmap;

import com.dortarix.switch_.u.final_.bX.bM.stats.StatBlock;
import com.dortarix.switch_.final_.ui.widgets.SizedButton;
import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.super_.tiles.TileSetLoader;

public final class TownMapCursor extends SizedButton {
   private StatBlock statBlock;

   public TownMapCursor(StatBlock statBlock, int scale) {
      super("", scale * 16, scale * 16);
      this.overlay.setFrames(TileSetLoader.getInstance().frameRegions);
      // Moves the overlay 3*scale up and to the left of the button's corner.
      this.overlay.setOffset(scale * -3, scale * -3);
      this.overlay.hoverAnimated = true;
      this.overlay.frameDuration = 800;
      this.overlay.setSize(scale * 16, scale * 16);
      this.setTheme("townmap-cursor");
      this.addCallback(new Runnable() {
         public final void run() {
            Globals.session.sendByte(statBlock.level);
            Globals.session.onLoadStatus(false, null);
         }
      });
      this.statBlock = statBlock;
   }
}
