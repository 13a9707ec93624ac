/*
 * Draws an avatar onto its owner widget as stacked sprite regions from Globals.playerSprites. Each
 * slot's item id and colour resolve in priority order: the override arrays, then the source
 * Avatar's outfit, then the appearance Envelope. drawAll paints the body sprite between two passes
 * over the clothing slots: one using body poses 3 and 5 beneath it, one using poses 0 and 2 over
 * it. drawBodyFrames picks animation cycles for three frames, and drawHead draws only the head and
 * face slots. setOffset must run before drawBodyFrames, drawSprite or redraw, since those methods
 * read the stored offsets.
 */
package com.dortarix.switch_.ui.final_.appearance.preview;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.sprites.Form;
import com.dortarix.ax.sprites.Palette;
import com.dortarix.ax.sprites.SpriteKind;
import com.dortarix.ax.try_.av.package_.data.Envelope;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.stats.PeriodCounter;
import com.dortarix.switch_.u.final_.ui.panels.TextureUtils;
import com.dortarix.client.ui.sprite.SpriteCache2;

import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.renderer.Image;

import gnu.trove.set.hash.TIntHashSet;

import java.util.Arrays;

/**
 * Draws the avatar layer by layer from Globals.playerSprites, scaled by scale and placed relative to
 * owner. Per-slot ids and colours set here take priority over the source outfit or appearance
 * envelope.
 */
public class PlayerSpriteRenderer
{
   public static byte LAYOUT_VERTICAL = 0;
   public static byte LAYOUT_HORIZONTAL = 1;

   private Widget owner;

   public int scale = 3;
   public byte tintMode = 0;

   /**
    * Its currentIndex selects one of the four entries in each cycle array in drawBodyFrames.
    */
   public final PeriodCounter random = new PeriodCounter(4, 160);

   public SpriteKind viewMode = SpriteKind.OW;

   public ClothingSlot slot = null;
   public boolean frozen = false;

   /**
    * Indexed by slotIndex; Form.UNSET means no override, so getSlotId falls through to the source
    * or the envelope.
    */
   public byte[] slotIds = new byte[ClothingSlot.values().length];
   /**
    * In getSlotTint, -2 animates through Palette.SEQUENCE, -1 defers to the source or envelope,
    * and any other value is a palette code.
    */
   public byte[] slotColors = new byte[ClothingSlot.values().length];

   public int offsetX = 0;
   public int offsetY = 0;

   // cycles in which compatible back and bike items are drawn over the body
   private final TIntHashSet basicSlots = new TIntHashSet(
         Arrays.asList(new Integer[] { Integer.valueOf(1), Integer.valueOf(5), Integer.valueOf(6),
               Integer.valueOf(12), Integer.valueOf(13), Integer.valueOf(14), Integer.valueOf(19),
               Integer.valueOf(23), Integer.valueOf(24) }));

   Color tint;

   private byte layoutMode = LAYOUT_HORIZONTAL;

   private Avatar source;
   private Envelope appearance;

   public PlayerSpriteRenderer(Widget owner)
   {
      this.owner = owner;

      // invalidate all custom slot items
      for (ClothingSlot slot : ClothingSlot.values())
      {
         slotIds[slot.slotIndex] = Form.UNSET;
         slotColors[slot.slotIndex] = Form.UNSET;
      }

   }
   public PlayerSpriteRenderer(Widget owner, byte tintMode)
   {
      this.owner = owner;
      this.tintMode = tintMode;

      // invalidate all custom slot items
      for (ClothingSlot slot : ClothingSlot.values())
      {
         slotIds[slot.slotIndex] = Form.UNSET;
         slotColors[slot.slotIndex] = Form.UNSET;
      }

   }
   /**
    * With no envelope, falls back to the primary entity (if a world exists) and takes tintMode
    * from its outfit variant. Otherwise tintMode comes from the envelope status, and source is
    * cleared so that lookups reach the envelope.
    */
   public PlayerSpriteRenderer(Widget owner, Envelope appearance)
   {
      this.owner = owner;
      this.appearance = appearance;

      if (appearance == null)
      {
         this.source = Globals.world == null ? null : Globals.world.primaryEntity;
         this.tintMode = source == null ? 0 : source.outfit.variant;
      }
      else
      {
         this.tintMode = appearance.status;
         this.source = null;
      }

      // invalidate all custom slot items
      for (ClothingSlot slot : ClothingSlot.values())
      {
         slotIds[slot.slotIndex] = Form.UNSET;
         slotColors[slot.slotIndex] = Form.UNSET;
      }

   }

   public PlayerSpriteRenderer(Widget owner, Avatar source)
   {
      // A null source is replaced by the world's primary entity when a world exists.
      if (source == null)
      {
         // With no world, source stays null.
         if (Globals.world != null)
            source = Globals.world.primaryEntity;
      }

      this.owner = owner;
      this.source = source;

      if (source != null)
      {
         this.tintMode = source.outfit.variant;
      }

      // invalidate all custom slot items
      for (ClothingSlot slot : ClothingSlot.values())
      {
         slotIds[slot.slotIndex] = Form.UNSET;
         slotColors[slot.slotIndex] = Form.UNSET;
      }
   }
   /**
    * Delegates first so the reset to UNSET runs before the override for `slot` is written; the
    * reverse order would wipe the override.
    */
   public PlayerSpriteRenderer(Widget widget, Avatar source, ClothingSlot slot, byte code)
   {
      this(widget, source);

      this.slot = slot;
      if (slot != null) slotIds[slot.slotIndex] = code;
   }

   private void drawLayer(ClothingSlot slot, TextureRegion layer, int offsetX, int offsetY, byte pose)
   {
      if (layer == null)
         return;

      // Draws the untinted region scaled from the owner's position, then redraws it tinted on top
      // for the poses that allow it.
      Image image = TextureUtils.regionToDynamicImage(layer);
      image.draw(owner.getAnimationState(), this.owner.getX() + offsetX, this.owner.getY() + offsetY,
            image.getWidth() * scale, image.getHeight() * scale);

      // Poses 2 and 5 get no tinted layer
      if ((pose != 2) && (pose != 5))
      {
         Color tint = getSlotTint(slot);
         // White is compared by identity and skips creating a tinted copy.
         if (tint != Color.WHITE)
         {
            image = image.createTintedVersion(tint);
         }
         image.draw(owner.getAnimationState(), this.owner.getX() + offsetX, this.owner.getY() + offsetY,
               image.getWidth() * scale, image.getHeight() * scale);
      }
   }

   /**
    * The body pass draws poses 3 then 5, and the head pass draws poses 0 then 2.
    */
   private void drawSlot(ClothingSlot slot, byte dir, int offsetX, int offsetY, boolean body)
   {
      if (slot == ClothingSlot.HAT)
      {
         byte hairCode = getSlotId(ClothingSlot.HAIR);
         byte hatCode = getSlotId(ClothingSlot.HAT);

         // While frozen, or with no hat, the hat slot renders the hair item instead.
         if (frozen || hatCode == Form.UNSET)
         {
            slot = ClothingSlot.HAIR;
         }
         else
         {
            if (body)
            {
               // In the body pass only the hat's pose-3 region is drawn.
               drawSlotRegion(ClothingSlot.HAT, dir, offsetX, offsetY, body ? (byte) 3 : (byte) 0);
            }
            else
            {
               // In the head pass the cache returns combined hair-and-hat regions: entry 0 is
               // hair, tinted with the hair colour, and entry 1 is hat. Both hair layers are drawn
               // before either hat layer so the hat covers the hair.
               TextureRegion[] upper = Globals.playerSprites.getRegions(viewMode, hairCode, hatCode, dir,
                     body ? (byte) 3 : (byte) 0, true);
               TextureRegion[] lower = Globals.playerSprites.getRegions(viewMode, hairCode, hatCode, dir,
                     body ? (byte) 5 : (byte) 2, true);

               if (upper != null && upper[0] != null)
                  drawLayer(ClothingSlot.HAIR, upper[0], offsetX, offsetY, body ? (byte) 3 : (byte) 0);

               if (lower != null && lower[0] != null)
                  drawLayer(ClothingSlot.HAIR, lower[0], offsetX, offsetY,
                        body ? (byte) 5 : (byte) 2);

               if (upper != null && upper[1] != null)
                  drawLayer(ClothingSlot.HAT, upper[1], offsetX, offsetY, body ? (byte) 3 : (byte) 0);

               if (lower != null && lower[1] != null)
                  drawLayer(ClothingSlot.HAT, lower[1], offsetX, offsetY,
                        body ? (byte) 5 : (byte) 2);
            }
            return;
         }
      }

      drawSlotRegion(slot, dir, offsetX, offsetY, body ? (byte) 3 : (byte) 0);
      drawSlotRegion(slot, dir, offsetX, offsetY, body ? (byte) 5 : (byte) 2);
   }

   private void drawSlotRegion(ClothingSlot slot, byte dir, int offsetX, int offsetY, byte pose)
   {
      SpriteCache2 cache = Globals.playerSprites;
      // The region is keyed by view mode, slot, resolved item id, direction and pose.
      TextureRegion layer = cache.getRegion(viewMode, slot, getSlotId(slot), dir, pose, true);

      drawLayer(slot, layer, offsetX, offsetY, pose);
   }

   private static Color toColor(byte code)
   {
      // Uses the palette's base RGB with alpha set to twice halfStep; for example, halfStep 60
      // gives alpha 120.
      Palette palette = Palette.fromCode(code);
      return new Color((byte) (palette.baseColor.getRed()), (byte) palette.baseColor.getGreen(),
            (byte) palette.baseColor.getBlue(), (byte) (palette.halfStep * 2));
   }

   public final void setColor(byte code)
   {
      tint = toColor(code);
      // Also records the colour as the current slot's override so that getSlotTint uses it.
      if (slot != null) slotColors[slot.slotIndex] = code;
   }

   public final void redraw()
   {
      drawHead(offsetX, offsetY);
   }

   /**
    * Requires a current slot; with slot null this throws NullPointerException.
    */
   public final byte getSlotColor()
   {
      return slotColors[slot.slotIndex];
   }

   public final void setOffset(int x, int y)
   {
      this.offsetX = x;
      this.offsetY = y;
   }

   public final void setSlot(byte tokenId, byte colorId, ClothingSlot slot)
   {
      slotIds[slot.slotIndex] = tokenId;
      slotColors[slot.slotIndex] = colorId;
      this.slot = slot;
   }

   protected final void drawBodyFrames()
   {
      int x = offsetX, y = offsetY;
      // Frames are spaced 84 units apart, along x in horizontal layout or along y in vertical
      // layout.
      for (byte p = 0; p < 3; p++)
      {
         if (this.layoutMode == LAYOUT_HORIZONTAL)
            x = offsetX + (p * 84);
         else
            y = offsetY + (p * 84);

         // For bikes the frame index shifts by 6 to select the riding cycles 6 to 8.
         byte pi = (slot == ClothingSlot.BIKE) ? (byte) (p + 6) : p;

         byte[] cycles;
         switch (pi)
         {
            case 0:
               cycles = new byte[] { 0, 3, 0, 4 };
               break;
            case 1:
               cycles = new byte[] { 1, 5, 1, 6 };
               break;
            case 2:
               cycles = new byte[] { 2, 7, 2, 8 };
               break;
            case 3:
               cycles = new byte[] { 9, 10, 9, 11 };
               break;
            case 4:
               cycles = new byte[] { 12, 13, 12, 14 };
               break;
            case 5:
               cycles = new byte[] { 15, 16, 15, 17 };
               break;
            case 6:
               cycles = new byte[] { 18, 21, 18, 22 };
               break;
            case 7:
               cycles = new byte[] { 19, 23, 19, 24 };
               break;
            case 8:
               cycles = new byte[] { 20, 25, 20, 26 };
               break;
            default:
               cycles = new byte[] { 0, 3, 0, 4 };
         }

         // Each array alternates a stance cycle with two step cycles; for example, frame 1 at
         // index 3 draws cycle 6.
         drawAll(cycles[random.currentIndex()], x, y);
      }
   }

   protected final void drawSprite(byte variant)
   {
      drawAll(variant, offsetX, offsetY);
   }

   /**
    * Returns UNSET when no override, source or envelope exists. Envelope lookups yield -1 for
    * slots whose maskIndex is -1.
    */
   protected byte getSlotId(ClothingSlot slot)
   {
      byte code;
      if (slotIds[slot.slotIndex] != Form.UNSET)
      {
         code = slotIds[slot.slotIndex];
      }
      else if (source != null)
      {
         code = source.outfit.getSlotValue(slot);
      }
      else if (appearance != null)
      {
         Envelope info = appearance;
         code = (slot.maskIndex != -1) ? info.masks[slot.maskIndex] : -1;
      }
      else
      {
         code = Form.UNSET;
      }

      return code;
   }

   protected Color getSlotTint(ClothingSlot slot)
   {
      Color color;
      // An UNSET tintMode blackens every layer into a silhouette.
      if (tintMode == Form.UNSET)
      {
         color = Color.BLACK;
      }
      else if (!slot.accepts(getSlotId(slot)))
      {
         // Items the slot does not accept stay white, so drawLayer skips tinting them.
         color = Color.WHITE;
      }
      else if (slotColors[slot.slotIndex] == -2)
      {
         // Advances one sequence entry every 150 ms; for example, at 1000 ms with four entries,
         // 1000/150 = 6 and 6 % 4 = 2.
         long seqIndex = System.currentTimeMillis() / 150 % Palette.SEQUENCE.length;
         color = toColor(Palette.SEQUENCE[(int) seqIndex].code);
      }
      else if (slotColors[slot.slotIndex] != -1)
      {
         color = toColor(slotColors[slot.slotIndex]);
      }
      else if (source != null)
      {
         // Uses the outfit's cached palette entry, built exactly as toColor builds it.
         Palette p = source.outfit.getCachedEntry(slot);
         color = new Color((byte) p.baseColor.getRed(), (byte) p.baseColor.getGreen(),
               (byte) p.baseColor.getBlue(), (byte) (p.halfStep * 2));
      }
      else if (appearance != null)
      {
         Envelope info = appearance;
         color = toColor((slot.maskIndex != -1) ? info.extras[slot.maskIndex] : (byte) -1);
      }
      else
      {
         color = Color.WHITE;
      }
      return color;
   }

   public final void toggleFrozen()
   {
      frozen = !frozen;
   }

   public final void drawAll(byte cycle, int offsetX, int offsetY)
   {
      boolean det = true;

      byte backCode = getSlotId(ClothingSlot.BACK);
      byte bikeCode = getSlotId(ClothingSlot.BIKE);

      // Back and bike items that draw in front are moved after the hat, but only for the cycles in
      // basicSlots.
      boolean backFront = backCode != Form.UNSET
            && ClothingSlot.BACK.drawsInFront(backCode)
            && basicSlots.contains(cycle);
      boolean bikeFront = bikeCode != Form.UNSET
            && ClothingSlot.BIKE.drawsInFront(bikeCode)
            && basicSlots.contains(cycle);

      // Pass 0 draws every slot's body-pose layers beneath the body. Pass 1 then draws the body
      // sprite and switches det off, so the same slots are drawn again with head poses on top.
      for (int i = 0; i < 2; i++)
      {
         if (i == 1)
         {
            Image sprite = TextureUtils.regionToDynamicImage(
                  Globals.playerSprites.getBodyRegion(viewMode, tintMode, cycle));

            if (sprite != null)
            {
               if (tintMode == Form.UNSET)
               {
                  sprite = sprite.createTintedVersion(Color.BLACK);
               }
               sprite.draw(owner.getAnimationState(), this.owner.getX() + offsetX, this.owner.getY() + offsetY,
                     sprite.getWidth() * scale, sprite.getHeight() * scale);
            }
            det = false;
         }

         drawSlot(ClothingSlot.FISHING_ROD, cycle, offsetX, offsetY, det);

         if (!bikeFront) drawSlot(ClothingSlot.BIKE, cycle, offsetX, offsetY, det);

         // The top item decides whether footwear and leggings are drawn at all.
         if (ClothingSlot.TOP.showsFootwear(getSlotId(ClothingSlot.TOP)))
            drawSlot(ClothingSlot.FOOTWEAR, cycle, offsetX, offsetY, det);

         if (ClothingSlot.TOP.showsLeggings(getSlotId(ClothingSlot.TOP)))
            drawSlot(ClothingSlot.LEGGINGS, cycle, offsetX, offsetY, det);

         drawSlot(ClothingSlot.GLOVES, cycle, offsetX, offsetY, det);
         drawSlot(ClothingSlot.TOP, cycle, offsetX, offsetY, det);

         if (!backFront) drawSlot(ClothingSlot.BACK, cycle, offsetX, offsetY, det);

         drawSlot(ClothingSlot.FACIAL_HAIR, cycle, offsetX, offsetY, det);
         drawSlot(ClothingSlot.EYES, cycle, offsetX, offsetY, det);
         drawSlot(ClothingSlot.HAT, cycle, offsetX, offsetY, det);

         if (backFront) drawSlot(ClothingSlot.BACK, cycle, offsetX, offsetY, det);
         
         if (bikeFront) drawSlot(ClothingSlot.BIKE, cycle, offsetX, offsetY, det);
      }
   }

   public final void drawHead(int offsetX, int offsetY)
   {
      // The head is body region 51 from the walking sheet, whatever the current view mode. A
      // tintMode of -1 blackens it, as UNSET does in drawAll.
      Image image = TextureUtils.regionToDynamicImage(
            Globals.playerSprites.getBodyRegion(SpriteKind.OW, tintMode, 51));

      if (image != null)
      {
         if (tintMode == -1)
         {
            image = image.createTintedVersion(Color.BLACK);
         }
         image.draw(owner.getAnimationState(), this.owner.getX() + offsetX, this.owner.getY() + offsetY,
               image.getWidth() * scale, image.getHeight() * scale);
      }

      // Only the face slots are drawn, in direction 0, with the head poses.
      drawSlot(ClothingSlot.FACIAL_HAIR, (byte) 0, offsetX, offsetY, false);
      drawSlot(ClothingSlot.EYES, (byte) 0, offsetX, offsetY, false);
      drawSlot(ClothingSlot.HAT, (byte) 0, offsetX, offsetY, false);
   }
}
