/*
 * Special-tile rule whose isSpecial returns true and, when a session exists, signals it a tile
 * update on each query.
 */
package com.dortarix.switch_.bq.effect;

import com.dortarix.switch_.render.Globals;

public final class PlatformEffect extends MoveEffect {
   @Override
   public final boolean isSpecial() {
      if (Globals.session != null) {
         Globals.session.onTileUpdate(true);
      }

      return true;
   }
}
