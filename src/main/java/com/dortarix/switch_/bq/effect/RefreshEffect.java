/*
 * Keeps a tile's animation frame in step with whether a qualifying entity stands on it. Each of
 * the four overridden checks posts the same Runnable to the libGDX render thread. That Runnable
 * scans every entity in Globals.world, plus the primary entity, for one on the source tile with
 * form 3 or higher, then sets the low three bits of the tile's frame to 7 if one was found or 6 if
 * not. The Runnable runs later, so each check returns MoveEffect's default rather than the scan
 * result, except for the early true in isBlocked and canApply.
 */
package com.dortarix.switch_.bq.effect;

import java.util.Iterator;

import com.badlogic.gdx.Gdx;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.switch_.map.EntityManager;
import com.dortarix.switch_.map.Tile;

public final class RefreshEffect extends MoveEffect {
   @Override
   public final boolean isBlocked(final Tile source, MapEntity entity, byte step, byte fromDir) {
      // A locked entity with form 3 or higher counts as blocked at once, and no frame refresh is
      // posted in that case.
      if (entity.isLocked() && entity.position.form >= 3) {
         return true;
      } else {
         // Posting defers the scan and the tile update to the render thread, so they run after
         // this method has returned and see the world as it is then.
         Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
               EntityManager world = Globals.world;
               boolean important = false;
               Iterator iterator = world.iterator();

               while(true) {
                  MapEntity entity;
                  // The inner loop skips every entity that is null, is not on the source tile
                  // (matching map column and row and local x and y) or has form below 3. Reaching
                  // the outer loop's body means a match, which sets important and resumes the
                  // scan.
                  do {
                     if (!iterator.hasNext()) {
                        entity = world.primaryEntity;
                        // After the iteration, the primary entity gets the same tile test. The
                        // result is 7 if it matches or important was set, else 6, and a null
                        // primary counts as no match.
                        short frame = (short)((entity == null || entity.position.mapX != source.getMap().getCol() || entity.position.mapY != source.getMap().getRow() || entity.position.localX != source.getLocalX() || entity.position.localY != source.getLocalY() || entity.position.form < 3) && !important ? 6 : 7);
                        // Integer division keeps the frame's upper bits and replaces the low
                        // three: frame 21 gives 21 / 8 * 8 = 16, so the new frame is 22 when empty
                        // or 23 when occupied.
                        frame = (short)(source.getFrame() / 8 * 8 + frame);
                        // onTick is called only on a change and keeps the current layer, so
                        // repeated checks on an unchanged tile do nothing.
                        if (source.getFrame() != frame) {
                           source.onTick(frame, source.getLayer());
                        }

                        return;
                     }

                     entity = (MapEntity)iterator.next();
                  } while(entity == null || entity.position.mapX != source.getMap().getCol() || entity.position.mapY != source.getMap().getRow() || entity.position.localX != source.getLocalX() || entity.position.localY != source.getLocalY() || entity.position.form < 3);

                  important = true;
               }
            }
         });
         return super.isBlocked(source, entity, step, fromDir);
      }
   }

   @Override
   public final boolean canApply(final Tile source, MapEntity entity, byte gridX, byte gridY) {
      // Same early return and posted refresh as isBlocked.
      if (entity.isLocked() && entity.position.form >= 3) {
         return true;
      } else {
         Gdx.app.postRunnable(new Runnable() {
            @Override
            public final void run() {
               EntityManager world = Globals.world;
               boolean important = false;
               Iterator iterator = world.iterator();

               while(true) {
                  MapEntity entity;
                  do {
                     if (!iterator.hasNext()) {
                        entity = world.primaryEntity;
                        short frame = (short)((entity == null || entity.position.mapX != source.getMap().getCol() || entity.position.mapY != source.getMap().getRow() || entity.position.localX != source.getLocalX() || entity.position.localY != source.getLocalY() || entity.position.form < 3) && !important ? 6 : 7);
                        frame = (short)(source.getFrame() / 8 * 8 + frame);
                        if (source.getFrame() != frame) {
                           source.onTick(frame, source.getLayer());
                        }

                        return;
                     }

                     entity = (MapEntity)iterator.next();
                  } while(entity == null || entity.position.mapX != source.getMap().getCol() || entity.position.mapY != source.getMap().getRow() || entity.position.localX != source.getLocalX() || entity.position.localY != source.getLocalY() || entity.position.form < 3);

                  important = true;
               }
            }
         });
         return super.canApply(source, entity, gridX, gridY);
      }
   }

   @Override
   public final boolean canUseOn(final Tile source, MapEntity entity) {
      // canUseOn and canUseOnWith have no early return, so the refresh is posted on every call.
      Gdx.app.postRunnable(new Runnable() {
         @Override
         public final void run() {
            EntityManager world = Globals.world;
            boolean important = false;
            Iterator iterator = world.iterator();

            while(true) {
               MapEntity entity;
               do {
                  if (!iterator.hasNext()) {
                     entity = world.primaryEntity;
                     short frame = (short)((entity == null || entity.position.mapX != source.getMap().getCol() || entity.position.mapY != source.getMap().getRow() || entity.position.localX != source.getLocalX() || entity.position.localY != source.getLocalY() || entity.position.form < 3) && !important ? 6 : 7);
                     frame = (short)(source.getFrame() / 8 * 8 + frame);
                     if (source.getFrame() != frame) {
                        source.onTick(frame, source.getLayer());
                     }

                     return;
                  }

                  entity = (MapEntity)iterator.next();
               } while(entity == null || entity.position.mapX != source.getMap().getCol() || entity.position.mapY != source.getMap().getRow() || entity.position.localX != source.getLocalX() || entity.position.localY != source.getLocalY() || entity.position.form < 3);

               important = true;
            }
         }
      });
      // Always false, from MoveEffect.
      return super.canUseOn(source, entity);
   }

   @Override
   public final boolean canUseOnWith(final Tile source, MapEntity entity, byte gridX, byte gridY) {
      Gdx.app.postRunnable(new Runnable() {
         @Override
         public final void run() {
            EntityManager world = Globals.world;
            boolean important = false;
            Iterator iterator = world.iterator();

            while(true) {
               MapEntity entity;
               do {
                  if (!iterator.hasNext()) {
                     entity = world.primaryEntity;
                     short frame = (short)((entity == null || entity.position.mapX != source.getMap().getCol() || entity.position.mapY != source.getMap().getRow() || entity.position.localX != source.getLocalX() || entity.position.localY != source.getLocalY() || entity.position.form < 3) && !important ? 6 : 7);
                     frame = (short)(source.getFrame() / 8 * 8 + frame);
                     if (source.getFrame() != frame) {
                        source.onTick(frame, source.getLayer());
                     }

                     return;
                  }

                  entity = (MapEntity)iterator.next();
               } while(entity == null || entity.position.mapX != source.getMap().getCol() || entity.position.mapY != source.getMap().getRow() || entity.position.localX != source.getLocalX() || entity.position.localY != source.getLocalY() || entity.position.form < 3);

               important = true;
            }
         }
      });
      return super.canUseOnWith(source, entity, gridX, gridY);
   }
}
