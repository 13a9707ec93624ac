/*
 * Holds one rectangular chunk of the world map as a grid of tiles and draws it layer by layer,
 * interleaving terrain with the entities standing on it. loadCells must run before rendering,
 * actor drawing or in-bounds lookups, because it creates both the cell grid and the per-tile actor
 * queues. render is called once per layer: layer 0 draws ground frames and low overlays, layer 1
 * draws lower actors, and layer 2 draws overlays split around the upper actors. Lookups past an
 * edge hop to neighbouring chunks through links, and an optional SpriteCache records a layer's
 * tiles the first time that layer is drawn.
 */
package com.dortarix.switch_.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteCache;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.dortarix.client.config.GameConfig;
import com.dortarix.switch_.u.l.animation.overlay.Effect;
import com.dortarix.client.ui.settings.Prefs;
import com.dortarix.client.map.queue.ActionQueue;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.pokemon.MapEntity;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.ax.battle.ActionMode;
import com.dortarix.ax.battle.BlockType;
import com.dortarix.ax.battle.Direction;
import com.dortarix.ax.battle.Owner;
import com.dortarix.ax.battle.Region;
import com.dortarix.ax.super_.graphics.TilesetLoader;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.tile.AnimatedTile;

import java.util.ArrayList;
import java.util.List;

public final class MapChunk extends MapObject {
   private String displayName;
   private Region region;
   private int type;
   /**
    * Grid filled by loadInitialCells, sized cols by rows and indexed [x][y]; it is separate from
    * cells, which uses level by index.
    */
   public ChunkTile[][] initialCells;
   /**
    * Live cell grid indexed [x][y], sized level by index; it stays null until loadCells runs.
    */
   private ChunkTile[][] cells;
   public short mapId;
   /**
    * One lazily created queue per tile; drawActors fills and drains them within a single call, so
    * the arrays are reused across frames.
    */
   private ActionQueue[][] actionQueues;
   /**
    * Starts as an empty array so findLink can loop over it before any links are assigned.
    */
   public MapLink[] links = new MapLink[0];
   public boolean hasOwner = false;
   public int ownerId = 0;
   public String ownerName = "";
   /**
    * Screen origin of the last render call; tile and effect positions are offset by it, and
    * getPriority and getVariant report these two values.
    */
   private int offsetX = 0;
   private int offsetY = 0;
   public TiledMap tiledMap = null;
   /**
    * Sprite snapshots gathered during one render pass and replayed at its end; the pool recycles
    * the entry objects between frames.
    */
   private Array<SpriteEntry> spriteEntries = new Array<>();
   private Pool<SpriteEntry> spritePool = new Pool<SpriteEntry>() {
      @Override
      protected final SpriteEntry newObject() {
         return new SpriteEntry();
      }
   };
   /**
    * One cache id per layer index 0 to 3; -1 means that layer has not been recorded into
    * spriteCache yet.
    */
   private int[] cacheIds = new int[]{-1, -1, -1, -1};
   public int cols;
   public int rows;
   public TilesetLoader tilesetLoader;
   /**
    * Bit tested against a tile's height to decide whether its frame 1 is drawn in layer 0, under
    * actors, or in layer 2.
    */
   private byte layerMask;
   private SpriteCache spriteCache;

   /**
    * level and index become the width and height of the cell grid; cols and rows are kept
    * separately for initialCells. A chunk of kind 1 gets layer mask 16 and every other kind gets
    * 32, and a cache is created only when GameConfig.spriteCacheEnabled is set at construction
    * time.
    */
   public MapChunk(byte kind, byte group, byte col, byte row, int level, int index, int primaryTileset, int secondaryTileset, byte cols, byte rows) {
      super(kind, group, col, row);
      this.level = level;
      this.index = index;
      this.cols = cols;
      this.rows = rows;
      this.tilesetLoader = Globals.prefs.load(primaryTileset, secondaryTileset);
      this.layerMask = (byte)(kind == 1 ? 16 : 32);
      if (GameConfig.spriteCacheEnabled) {
         this.spriteCache = new MapChunk.BatchCache();
      }

   }

   /**
    * Upper-layer passes accept entities whose form is 3 or more, and lower passes accept form 2 or
    * less. Positions outside 0 to level-1 by 0 to index-1 are dropped silently.
    */
   private void queueActor(MapEntity entity, boolean upperLayer) {
      if (entity != null) {
         short tileX = entity.position.localX;
         short tileY = entity.position.localY;
         if ((!upperLayer || entity.position.form >= 3) && (upperLayer || entity.position.form <= 2)) {
            if (tileX < this.level && tileY < this.index && tileX >= 0 && tileY >= 0) {
               if (this.actionQueues[tileX][tileY] == null) {
                  this.actionQueues[tileX][tileY] = new ActionQueue();
               }

               this.actionQueues[tileX][tileY].enqueue(entity);
            }

         }
      }
   }

   /**
    * Buckets the actors of this chunk into per-tile queues, then walks the grid row by row with x
    * inner, draining each tile's queue and drawing that tile's effects with argument 1. Actors on
    * a later row are therefore drawn over those on earlier rows. Within one tile the order is:
    * non-talkable entities, each with its linked entity queued first, then talkable entities, then
    * the player's body, then the player.
    */
   private void drawActors(SpriteBatch batch, long time, boolean upperLayer) {
      if (Globals.world != null) {
         for (MapEntity entity : Globals.world) {
            if (!entity.isTalkable()) {
               if (entity.position.mapX == this.col && entity.position.mapY == this.row) {
                  // A free entity's linked entity is queued when it stands on this chunk. The else
                  // branch covers an owner on another chunk whose linked entity is here.
                  if (entity.getLinkedEntity() != null && entity.isFree() && entity.getLinkedEntity().position.mapX == this.col && entity.getLinkedEntity().position.mapY == this.row) {
                     this.queueActor(entity.getLinkedEntity(), upperLayer);
                  }

                  this.queueActor(entity, upperLayer);
               } else if (entity.getLinkedEntity() != null && entity.isFree() && entity.getLinkedEntity().position.mapX == this.col && entity.getLinkedEntity().position.mapY == this.row) {
                  this.queueActor(entity.getLinkedEntity(), upperLayer);
               }
            }
         }

         for (MapEntity entity : Globals.world) {
            if (entity.isTalkable() && entity.position.mapX == this.col && entity.position.mapY == this.row) {
               this.queueActor(entity, upperLayer);
            }
         }

         // The player is not treated as part of the world's iteration here; its body is added only
         // while it is free, and before the player itself.
         Avatar player = Globals.world.primaryEntity;
         if (player != null) {
            if (player.isFree() && player.body.position.mapX == this.col && player.body.position.mapY == this.row) {
               this.queueActor(player.body, upperLayer);
            }

            if (player.position.mapX == this.col && player.position.mapY == this.row) {
               this.queueActor(player, upperLayer);
            }
         }

         for(int tileY = 0; tileY < this.index; ++tileY) {
            for(int tileX = 0; tileX < this.level; ++tileX) {
               ActionQueue queue = this.actionQueues[tileX][tileY];
               ChunkTile cell = this.cells[tileX][tileY];
               if (queue != null) {
                  // Draining empties the queue, so the next call starts from empty tiles without
                  // reallocating them.
                  while(queue.hasPending()) {
                     queue.next().getContainer().updateSprite(batch, time, this);
                  }
               }

               if (cell.hasEffects()) {
                  for (Effect effect : cell.getEffects()) {
                     effect.draw(batch, 1, this.offsetX + tileX * 16, this.offsetY + tileY * 16);
                  }
               }
            }
         }

      }
   }

   /**
    * Returns the first link in the given direction whose target map is loaded and whose span
    * covers the coordinate along the shared edge: x for UP and DOWN, y for LEFT and RIGHT. The
    * span runs from offset to the target's size plus offset, inclusive. Example: offset 4 with a
    * target level of 10 matches x from 4 to 14. It returns null when nothing matches.
    */
   private MapLink findLink(Direction direction, int x, int y) {
      for (MapLink link : this.links) {
         if (link.direction == direction) {
            MapObject target = link.getTargetMap();
            if (target != null) {
               if (direction != Direction.LEFT && direction != Direction.RIGHT) {
                  if (x >= link.offset && x <= target.getLevel() + link.offset) {
                     return link;
                  }
               } else if (y >= link.offset && y <= target.getIndex() + link.offset) {
                  return link;
               }
            }
         }
      }

      return null;
   }

   @Override
   public final boolean isSelectable() {
      // Kinds 0, 1 and 2 each need their own session flag before the chunk can be selected; a
      // chunk of any other kind passes every clause.
      return (this.kind != 0 || Globals.session.getSessionData().isFlagSet(this.kind, (short)2095)) && (this.kind != 1 || Globals.session.getSessionData().isFlagSet(this.kind, (short)2240)) && (this.kind != 2 || Globals.session.getSessionData().isFlagSet(this.kind, (short)2403));
   }

   /**
    * The (type & 255) mask turns the signed byte into the range 0 to 255; for example, type -122
    * becomes 134. For kind 0 the message key is that value minus 88 plus 140000, so 134 gives
    * 140046. Other kinds use kind*1000 + 140000 + value, so kind 1 with type 5 gives 141005. Kind
    * 0 with value 134 also appends a floor suffix derived from the row; row 48 gives " 2F".
    */
   public final void setup(short mapId, byte type, ActionMode spawnType, BlockType stateInfo, Owner parent, Region region) {
      this.mapId = mapId;
      if (this.kind == 0) {
         this.displayName = Messages.get((type & 255) - 88 + 140000);
      } else {
         this.displayName = Messages.get(this.kind * 1000 + 140000 + (type & 255));
      }

      if (this.kind == 0 && (type & 255) == 134) {
         this.displayName = this.displayName + " " + (this.row - 46) + "F";
      }

      this.type = type;
      this.spawnType = spawnType;
      this.stateInfo = stateInfo;
      this.parent = parent;
      this.region = region;
   }

   @Override
   public final boolean isFocusable() {
      return true;
   }

   @Override
   public final int getPriority() {
      return this.offsetX;
   }

   /**
    * Gathers the same entities that drawActors would queue for this chunk, but without splitting
    * out talkable ones or bucketing them by tile, and then calls updateState on each one. Every
    * position check is finished before the first update runs, because the list is built first.
    */
   @Override
   public final void update(long time) {
      List<MapEntity> entities = new ArrayList<>();

      for (MapEntity entity : Globals.world) {
         if (entity.position.mapX == this.col && entity.position.mapY == this.row) {
            if (entity.getLinkedEntity() != null && entity.isFree() && entity.getLinkedEntity().position.mapX == this.col && entity.getLinkedEntity().position.mapY == this.row) {
               entities.add(entity.getLinkedEntity());
            }

            entities.add(entity);
         } else if (entity.getLinkedEntity() != null && entity.isFree() && entity.getLinkedEntity().position.mapX == this.col && entity.getLinkedEntity().position.mapY == this.row) {
            entities.add(entity.getLinkedEntity());
         }
      }

      Avatar player = Globals.world.primaryEntity;
      if (player != null) {
         if (player.isFree() && player.body.position.mapX == this.col && player.body.position.mapY == this.row) {
            entities.add(player.body);
         }

         if (player.position.mapX == this.col && player.position.mapY == this.row) {
            entities.add(player);
         }
      }

      for (MapEntity entity : entities) {
         entity.getContainer().updateState(time, this);
      }

   }

   @Override
   public final int getVariant() {
      return this.offsetY;
   }

   // coordinates outside this chunk are resolved through the neighbouring chunk on that side
   @Override
   public final Tile getNativeAt(int x, int y, int unused) {
      // Only one axis is redirected, and x is checked before y, so a corner coordinate goes
      // through the horizontal link and the neighbour's own getNativeAt resolves any remaining
      // overflow. Example: with level 20, x=22, y=5 and a RIGHT link at offset 3, the neighbour is
      // asked for (2, 2). A LEFT lookup with x=-1 against a neighbour of level 30 asks for x=29.
      // The result is null when there is no matching link or no loaded target, and the third
      // argument is ignored.
      Tile found = null;
      if (x >= this.getLevel()) {
         MapLink link = this.findLink(Direction.RIGHT, x, y);
         if (link != null) {
            MapObject target = link.getTargetMap();
            if (target != null) {
               found = target.getNativeAt(x - this.getLevel(), y - link.offset, 0);
            }
         }
      } else if (x < 0) {
         MapLink link = this.findLink(Direction.LEFT, x, y);
         if (link != null) {
            MapObject target = link.getTargetMap();
            if (target != null) {
               found = target.getNativeAt(target.getLevel() + x, y - link.offset, 0);
            }
         }
      } else if (y >= this.getIndex()) {
         MapLink link = this.findLink(Direction.DOWN, x, y);
         if (link != null) {
            MapObject target = link.getTargetMap();
            if (target != null) {
               found = target.getNativeAt(x - link.offset, y - this.getIndex(), 0);
            }
         }
      } else if (y < 0) {
         MapLink link = this.findLink(Direction.UP, x, y);
         if (link != null) {
            MapObject target = link.getTargetMap();
            if (target != null) {
               found = target.getNativeAt(x - link.offset, target.getIndex() + y, 0);
            }
         }
      } else {
         found = this.cells[x][y];
      }

      return found;
   }

   /**
    * tileData is read row-major with width level, so cell (3, 2) in a chunk of level 20 comes from
    * element 2*20+3 = 43. The array must hold at least level*index entries. The queue grid is
    * replaced here, which drops any actors still pending.
    */
   public final void loadCells(short[] tileData) {
      ChunkTile[][] loaded = new ChunkTile[this.level][this.index];
      int dataIndex = 0;
      short tileY = 0;

      while(tileY < this.index) {
         for(int tileX = 0; tileX < this.level; ++tileX) {
            loaded[tileX][tileY] = new ChunkTile(tileData[dataIndex], this, (short)tileX, tileY);
            // The cell's tileId indexes tilesetLoader.regions directly.
            loaded[tileX][tileY].frame = this.tilesetLoader.regions[loaded[tileX][tileY].tileId];
            ++dataIndex;
         }

         ++tileY;
      }

      this.cells = loaded;
      this.actionQueues = new ActionQueue[this.level][this.index];
   }

   @Override
   public final int getSize() {
      return this.type;
   }

   @Override
   public final String getDescription() {
      return this.hasOwner ? this.ownerName + "'s " + this.displayName : this.displayName;
   }

   @Override
   public final short getCode() {
      return this.mapId;
   }

   /**
    * A call with layer 1 and no cache draws lower actors; a call with layer 3 draws no tiles and
    * only flushes the cache. Each call first returns the previous pass's sprite entries to the
    * pool.
    */
   public final void render(SpriteBatch batch, OrthographicCamera camera, int offsetX, int offsetY, long time, int layer) {
      this.spritePool.freeAll(this.spriteEntries);
      this.spriteEntries.clear();
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      // When a cache exists, drawAll is also true unless the config flag has changed since
      // construction, so culling is off and the whole chunk is recorded.
      boolean useCache = this.spriteCache != null;
      boolean drawAll = GameConfig.spriteCacheEnabled;
      if (useCache) {
         // With a cache, layer 1 only flushes the batch so that earlier draws reach the screen
         // before later cached layers, and it returns without calling drawActors.
         if (layer == 1) {
            batch.end();
            batch.begin();
            return;
         }

         if (this.cacheIds[layer] >= 0) {
            // the cached tiles are drawn in one go, only the uncached frames and effects are drawn again
            Gdx.gl.glEnable(3042);
            Gdx.gl.glBlendFunc(770, 771);
            this.spriteCache.setShader(batch.getShader());
            this.spriteCache.setProjectionMatrix(camera.combined);
            this.spriteCache.begin();
            this.spriteCache.draw(this.cacheIds[layer]);
            this.spriteCache.end();
            if (layer != 0 && layer != 2) {
               return;
            }

            // Layer 0 redraws animated frame 0 on every tile, while layer 2 redraws animated frame
            // 1 only on tiles without the layer-mask bit, matching what the build pass left out of
            // the cache for layer 2's low-priority cells.
            int frameLayer = layer == 0 ? 0 : 1;

            for(int tileY = 0; tileY < this.index; ++tileY) {
               for(int tileX = 0; tileX < this.level; ++tileX) {
                  ChunkTile cell = this.cells[tileX][tileY];
                  AnimatedTile tile = cell.frame;
                  if ((frameLayer == 0 || (tile.height & this.layerMask) == 0) && tile.hasFrames(frameLayer)) {
                     batch.draw(tile.getFrame(frameLayer), tileX * 16 + offsetX, tileY * 16 + offsetY);
                  }

                  if (cell.hasEffects()) {
                     for (Effect effect : cell.getEffects()) {
                        effect.draw(batch, layer == 0 ? 0 : 10, tileX * 16 + offsetX, tileY * 16 + offsetY);
                     }
                  }
               }
            }

            return;
         }

         // Everything added to spriteCache from here until endCache becomes this layer's
         // recording; batch draws in between still go straight to the screen.
         this.spriteCache.beginCache();
      } else if (this.spriteCache != null) {
         this.spriteCache.clear();
         this.cacheIds[0] = -1;
         this.cacheIds[2] = -1;
      }

      // Zoom and the window size are used only by the culling tests below.
      float zoom = Globals.screenHost.getCurrentScreen().getZoom();
      int width = Gdx.graphics.getWidth();
      int height = Gdx.graphics.getHeight();
      if (useCache) {
         this.spriteCache.setColor(Prefs.tint);
      } else {
         batch.setColor(Prefs.tint);
      }

      // rows and columns off screen are skipped unless spriteCacheEnabled is set
      if (layer == 0) {
         for(int tileY = 0; tileY < this.index; ++tileY) {
            int screenY = tileY * 16 + offsetY;
            // A row is skipped when screenY*zoom reaches the height, or when (screenY+8)*zoom
            // falls below -64. Example with zoom 2 and height 720: screenY 360 gives 720 and is
            // skipped; screenY -48 gives -80 and is skipped; screenY -32 gives -48 and is kept.
            if ((screenY * zoom >= height || (screenY + 8) * zoom < -64.0F) && !drawAll) {
               continue;
            }

            for(int tileX = 0; tileX < this.level; ++tileX) {
               int screenX = tileX * 16 + offsetX;
               if ((screenX * zoom >= width || (screenX + 8) * zoom < -64.0F) && !drawAll) {
                  continue;
               }

               ChunkTile cell = this.cells[tileX][tileY];
               AnimatedTile tile = cell.frame;
               if (tile.getFrame(0) != null) {
                  // Animated tiles go to the batch, not into the cache, so the cached-draw branch
                  // can redraw their current frame on each later frame.
                  if (useCache && !tile.hasFrames(0)) {
                     this.spriteCache.add(tile.getFrame(0), tileX * 16 + offsetX, tileY * 16 + offsetY);
                  } else {
                     batch.draw(tile.getFrame(0), tileX * 16 + offsetX, tileY * 16 + offsetY);
                  }
               }

               // Decoration sprites are skipped on tiles that currently carry effects, and
               // whenever Prefs.spriteDetail is 0.
               if (tile.hasSprite(0) && !cell.hasEffects() && Prefs.spriteDetail > 0) {
                  for(int part = 0; part < 4; ++part) {
                     Sprite sprite = tile.getSprite(0, part);
                     if (sprite != null) {
                        // The four parts are 8-pixel quarters of the 16-pixel tile: part % 2 picks
                        // the column and part / 2 the row, so part 3 lands at (+8, +8).
                        sprite.setX(tileX * 16 + offsetX + part % 2 * 8);
                        sprite.setY(tileY * 16 + offsetY + part / 2 * 8);
                        if (useCache) {
                           // Sprites bound for the cache are Y-flipped once, like the regions
                           // BatchCache adds. The isFlipY check keeps a sprite that is shared
                           // between tiles from being flipped back.
                           if (!sprite.isFlipY()) {
                              sprite.flip(false, true);
                           }
                           this.spriteCache.add(sprite);
                        } else {
                           // Every cell with the same tileId shares one AnimatedTile and its
                           // sprites, so the next cell moves this same Sprite; a pooled entry
                           // records the position and flip now for the replay at the end.
                           this.spriteEntries.add(this.spritePool.obtain().bind(sprite));
                        }
                     }
                  }
               }

               // Tiles whose height has the mask bit get their frame 1 here, below actors; layer 2
               // draws frame 1 only for tiles without the bit. For a kind 1 chunk (mask 16), a
               // height of 16 lands here.
               if ((tile.height & this.layerMask) != 0 && tile.getFrame(1) != null) {
                  if (useCache) {
                     this.spriteCache.add(tile.getFrame(1), tileX * 16 + offsetX, tileY * 16 + offsetY);
                  } else {
                     batch.draw(tile.getFrame(1), tileX * 16 + offsetX, tileY * 16 + offsetY);
                  }
               }

               if (cell.hasEffects()) {
                  for (Effect effect : cell.getEffects()) {
                     effect.draw(batch, 0, tileX * 16 + offsetX, tileY * 16 + offsetY);
                  }
               }

               if (tile.hasSprite(1) && !cell.hasEffects() && Prefs.spriteDetail > 0) {
                  for(int part = 0; part < 4; ++part) {
                     Sprite sprite = tile.getSprite(1, part);
                     if (sprite != null) {
                        sprite.setX(tileX * 16 + offsetX + part % 2 * 8);
                        sprite.setY(tileY * 16 + offsetY + part / 2 * 8);
                        if (!useCache) {
                           this.spriteEntries.add(this.spritePool.obtain().bind(sprite));
                        }
                     }
                  }
               }
            }
         }
      } else if (layer == 1 && !useCache) {
         this.drawActors(batch, time, false);
      } else if (layer == 2) {
         for(int tileY = 0; tileY < this.index; ++tileY) {
            int screenY = tileY * 16 + offsetY;
            if ((screenY * zoom >= height || (screenY + 8) * zoom < -64.0F) && !drawAll) {
               continue;
            }

            for(int tileX = 0; tileX < this.level; ++tileX) {
               int screenX = tileX * 16 + offsetX;
               if ((screenX * zoom >= width || (screenX + 8) * zoom < -64.0F) && !drawAll) {
                  continue;
               }

               ChunkTile cell = this.cells[tileX][tileY];
               // Layer 2 splits cells by priority: 3 or lower is drawn before the upper actors, 4
               // or higher after them, so high-priority overlays cover actors on those tiles.
               if (cell.getPriority() <= 3) {
                  AnimatedTile tile = cell.frame;
                  if ((tile.height & this.layerMask) == 0) {
                     if (tile.getFrame(1) != null) {
                        if (useCache && !tile.hasFrames(1)) {
                           this.spriteCache.add(tile.getFrame(1), tileX * 16 + offsetX, tileY * 16 + offsetY);
                        } else {
                           batch.draw(tile.getFrame(1), tileX * 16 + offsetX, tileY * 16 + offsetY);
                        }
                     }

                     if (tile.hasSprite(1) && Prefs.spriteDetail > 0) {
                        for(int part = 0; part < 4; ++part) {
                           Sprite sprite = tile.getSprite(1, part);
                           if (sprite != null) {
                              sprite.setX(tileX * 16 + offsetX + part % 2 * 8);
                              sprite.setY(tileY * 16 + offsetY + part / 2 * 8);
                              if (useCache) {
                                 if (!sprite.isFlipY()) {
                                    sprite.flip(false, true);
                                 }
                                 this.spriteCache.add(sprite);
                              } else {
                                 this.spriteEntries.add(this.spritePool.obtain().bind(sprite));
                              }
                           }
                        }
                     }
                  }

                  if (cell.hasEffects()) {
                     for (Effect effect : cell.getEffects()) {
                        effect.draw(batch, 10, tileX * 16 + offsetX, tileY * 16 + offsetY);
                     }
                  }
               }
            }
         }

         this.drawActors(batch, time, true);

         for(int tileY = 0; tileY < this.index; ++tileY) {
            int screenY = tileY * 16 + offsetY;
            if ((screenY * zoom >= height || (screenY + 8) * zoom < -64.0F) && !drawAll) {
               continue;
            }

            for(int tileX = 0; tileX < this.level; ++tileX) {
               int screenX = tileX * 16 + offsetX;
               if ((screenX * zoom >= width || (screenX + 8) * zoom < -64.0F) && !drawAll) {
                  continue;
               }

               ChunkTile cell = this.cells[tileX][tileY];
               if (cell.getPriority() >= 4) {
                  AnimatedTile tile = cell.frame;
                  if ((tile.height & this.layerMask) == 0) {
                     if (tile.getFrame(1) != null) {
                        if (useCache) {
                           this.spriteCache.add(tile.getFrame(1), tileX * 16 + offsetX, tileY * 16 + offsetY);
                        } else {
                           batch.draw(tile.getFrame(1), tileX * 16 + offsetX, tileY * 16 + offsetY);
                        }
                     }

                     if (tile.hasSprite(1) && Prefs.spriteDetail > 0) {
                        for(int part = 0; part < 4; ++part) {
                           Sprite sprite = tile.getSprite(1, part);
                           if (sprite != null) {
                              sprite.setX(tileX * 16 + offsetX + part % 2 * 8);
                              sprite.setY(tileY * 16 + offsetY + part / 2 * 8);
                              this.spriteEntries.add(this.spritePool.obtain().bind(sprite));
                           }
                        }
                     }
                  }

                  if (cell.hasEffects()) {
                     for (Effect effect : cell.getEffects()) {
                        effect.draw(batch, 10, tileX * 16 + offsetX, tileY * 16 + offsetY);
                     }
                  }
               }
            }
         }
      }

      // The replay runs after the whole pass, so in layer 2 the sprites from both priority groups
      // end up above the upper actors.
      for (SpriteEntry entry : this.spriteEntries) {
         entry.sprite.setFlip(entry.flipX, entry.flipY);
         entry.sprite.setPosition(entry.posX, entry.posY);
         entry.sprite.draw(batch);
      }

      if (useCache) {
         // The first cached pass stores its id for later frames and draws the new recording at
         // once with the batch's projection.
         this.cacheIds[layer] = this.spriteCache.endCache();
         Gdx.gl.glEnable(3042);
         Gdx.gl.glBlendFunc(770, 771);
         this.spriteCache.setProjectionMatrix(batch.getProjectionMatrix());
         this.spriteCache.begin();
         this.spriteCache.draw(this.cacheIds[layer]);
         this.spriteCache.end();
      }

   }

   // a chunk whose tiles are all the same collapses to a single cell
   public final void loadInitialCells(short[] tileData) {
      // This reads cols and rows, not level and index, and a collapse overwrites cols and rows for
      // good. Example: a 4 by 3 array whose twelve entries are all equal becomes a single cell
      // built from tileData[0]. Otherwise the layout is row-major with width cols.
      boolean allSame = true;

      for(int i = 1; i < tileData.length; ++i) {
         if (tileData[i] != tileData[0]) {
            allSame = false;
         }
      }

      if (allSame) {
         this.rows = 1;
         this.cols = 1;
      }

      this.initialCells = new ChunkTile[this.cols][this.rows];
      int dataIndex = 0;
      short tileY = 0;

      while(tileY < this.rows) {
         for(int tileX = 0; tileX < this.cols; ++tileX) {
            this.initialCells[tileX][tileY] = new ChunkTile(tileData[dataIndex], this, (short)tileX, tileY);
            this.initialCells[tileX][tileY].frame = this.tilesetLoader.regions[this.initialCells[tileX][tileY].tileId];
            ++dataIndex;
         }

         ++tileY;
      }

   }

   /**
    * Snapshot of one shared Sprite's position and flip flags, taken when bind is called, so the
    * sprite can be restored and drawn after later tiles have moved it.
    */
   final class SpriteEntry implements Pool.Poolable {
      public float posX = 0.0F;
      public float posY = 0.0F;
      public boolean flipX = false;
      public boolean flipY = false;
      public Sprite sprite = null;

      @Override
      public final void reset() {
         // The sprite reference is cleared so a pooled entry does not keep a sprite reachable.
         this.sprite = null;
         this.posX = 0.0F;
         this.posY = 0.0F;
         this.flipX = false;
         this.flipY = false;
      }

      public final MapChunk.SpriteEntry bind(Sprite sprite) {
         this.sprite = sprite;
         this.posX = sprite.getX();
         this.posY = sprite.getY();
         this.flipX = sprite.isFlipX();
         this.flipY = sprite.isFlipY();
         return this;
      }
   }

   /**
    * SpriteCache with room for 10000 sprites that Y-flips each region before recording it. The
    * flip changes the region object itself, which is shared by every tile using it, so the isFlipY
    * check applies it only once.
    */
   final class BatchCache extends SpriteCache {
      public BatchCache() {
         super(10000, false);
      }

      @Override
      public final void add(TextureRegion region, float x, float y) {
         if (!region.isFlipY()) {
            region.flip(false, true);
         }

         super.add(region, x, y);
      }
   }
}
