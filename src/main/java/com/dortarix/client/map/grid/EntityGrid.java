/*
 * Wraps a copy of a MapData with a three-dimensional array of MapEntity objects, one for each cell
 * on each attribute layer. The constructor creates every entity up front, and getEntity reads them
 * back with a bounds check. The two origin shorts are stored here but the lookup does not use
 * them.
 */
package com.dortarix.client.map.grid;

import com.dortarix.switch_.map.GameContext;
import com.dortarix.switch_.map.MapEntity;
import com.dortarix.client.assets.format.files.map.MapData;

/**
 * Map data extended with a grid of MapEntity objects: one per cell on every attribute layer, all
 * built up front in the constructor.
 */
public final class EntityGrid extends MapData {
   public short originX = 0;
   public short originY = 0;
   private MapEntity[][][] entities = null;

   public EntityGrid(short originX, short originY, GameContext context, MapData mapData) {
      super(mapData);
      this.originX = originX;
      this.originY = originY;
      // The array is indexed as [layer][y][x], with y running up to gridWidth and x up to
      // gridHeight, and the loops below and getEntity keep that same order.
      this.entities = new MapEntity[this.attributeGrid.length][this.gridWidth][this.gridHeight];

      for(byte layer = 0; layer < this.attributeGrid.length; ++layer) {
         for(short y = 0; y < this.gridWidth; ++y) {
            for(short x = 0; x < this.gridHeight; ++x) {
               this.entities[layer][y][x] = new MapEntity(context, this, y, x, layer);
            }
         }
      }

   }

   public final MapEntity getEntity(short y, short x, byte layer) {
      if (this.entities == null) {
         throw new RuntimeException("Not properly init");
      } else {
         // Coordinates out of range return null instead of throwing, so y = -1 or x = gridHeight
         // yields null; the layer is checked only against the upper bound.
         return !(y < 0) && !(x < 0) && layer < this.entities.length && !(y >= this.gridWidth) && !(x >= this.gridHeight) ? this.entities[layer][y][x] : null;
      }
   }
}
