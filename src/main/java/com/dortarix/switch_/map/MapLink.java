/*
 * Describes a connection from one chunk edge to a neighbouring map: its direction, the offset that
 * shifts coordinates along the shared edge, and the coordinates used to look the neighbour up in
 * the world each time it is requested.
 */
package com.dortarix.switch_.map;

import com.dortarix.switch_.render.Globals;
import com.dortarix.ax.battle.Direction;

public final class MapLink {
   public Direction direction;
   public int offset;
   private byte mapX;
   private byte mapY;
   private byte mapZ;

   public MapLink(Direction direction, int offset, byte mapX, byte mapY, byte mapZ) {
      this.direction = direction;
      this.offset = offset;
      this.mapX = mapX;
      this.mapY = mapY;
      this.mapZ = mapZ;
   }

   /**
    * The cast fails if the object at those coordinates is some other MapObject; getTargetMap
    * avoids the cast.
    */
   public final MapChunk getTargetChunk() {
      return (MapChunk)Globals.world.getObject(this.mapX, this.mapY, this.mapZ);
   }

   public final MapObject getTargetMap() {
      return Globals.world.getObject(this.mapX, this.mapY, this.mapZ);
   }
}
