/*
 * Disabled rule that decides which tile an entity really lands on. It acts when the proposed
 * replacement is missing, is blocking, or lies 1.27 or more depth units from the current tile.
 */
package com.dortarix.switch_.bq.effect;

import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.map.MapTile;
import com.dortarix.switch_.map.Tile;

public final class ReplacementEffect extends MoveEffect {
   @Override
   public final boolean isDisabled() {
      return true;
   }

   @Override
   public final Tile getReplacement(MapObject map, Tile current, Tile replacement, byte direction) {
      // A usable replacement is returned unchanged; for example, depths 2.0 and 3.0 differ by 1.0,
      // which passes.
      if (replacement == null || replacement.isBlocking() || !(Math.abs(current.getDepth() - replacement.getDepth()) < 1.27F)) {
         // For an animated current tile, the code steps one cell along the direction and looks up
         // the native tile at the resulting position. If that step failed, it looks up the native
         // tile at the current position and steps one cell from it instead.
         if (current.isAnimated()) {
            MapTile ret = (MapTile)current;
            boolean isAnimated = false;
            Tile moved = map.stepAlong(ret, direction, 1);
            if (moved != null && moved instanceof MapTile) {
               ret = (MapTile)moved;
               isAnimated = true;
            }

            Tile found = map.findNativeAt((short)((int)ret.position.x), (short)((int)ret.position.z), ret.position.y);
            if (found == null) {
               replacement = null;
            } else if (isAnimated) {
               replacement = found;
            } else {
               replacement = map.stepAlong(found, direction, 1);
            }
         } else if (replacement == null) {
            replacement = null;
         } else {
            // For a non-animated current tile, the code probes at the centre of the replacement
            // cell using the current tile's depth.
            replacement = map.findHit(replacement.getLocalX() + 0.5F, replacement.getLocalY() + 0.5F, current.getDepth());
         }
      }

      return replacement;
   }
}
