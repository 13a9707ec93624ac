/*
 * Renders a player avatar in 2D or 3D. The 2D path draws a shadow and passes the rest to the
 * shared Globals.playerSprites cache. The 3D path runs only if avatars are not hidden or the
 * player is selected. It builds one billboard transform, draws a cached body sprite with it, then
 * has the same shared cache draw each clothing slot in turn, with hair and hat split into three
 * depth layers. setFlashing controls a flash state that dims the body and suppresses the ripple
 * and all clothing layers.
 */
package com.dortarix.switch_.avatar.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.sprites.ClothingSlot;
import com.dortarix.ax.sprites.Form;
import com.dortarix.ax.sprites.SpriteKind;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.client.config.GameConfig;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;
import com.dortarix.client.ui.sprite.SpriteCache2;

/**
 * Player avatar renderer: 2D delegates to the shared player sprite cache; 3D draws the body billboard,
 * then the clothing layers in a fixed order.
 */
public final class PlayerOutfitRenderer extends CharacterSpriteRenderer {
	private Avatar player;
	/**
	 * Body billboard, created from the first body region found and reused on later frames.
	 */
	private Sprite2 layerSprite;
	/**
	 * Layer sprites owned by this renderer, 6 rows by one more than the slot count, lent to the
	 * shared cache on each 3D draw.
	 */
	private Sprite2[][] layerSprites = new Sprite2[6][ClothingSlot.values().length + 1];
	private boolean flashing = false;
	/**
	 * Tick stamp after which a flash takes effect; 0 makes the flash immediate.
	 */
	private long flashEndTime = 0L;
	
	public PlayerOutfitRenderer(Avatar player) {
		super(player);
		this.player = player;
	}

	/**
	 * Turning flashing off with force delays the next flash by 2500 ticks; at tick 1000 the end
	 * becomes 3500. A call without force clears the delay, and turning flashing on with force
	 * keeps the earlier end time.
	 */
	public final void setFlashing(boolean flashing, boolean force) {
		this.flashing = flashing;
		
		if(!flashing && force) {
			flashEndTime = TimingCounters.tickStampA + 2500L;
		}else if (!force) {
			flashEndTime = 0L;
		}
	}
	
	@Override protected final boolean drawSpriteFrame(SpriteBatch spriteBatch, int direction, boolean colorSwap) {
		// The shadow is drawn first so the avatar is drawn over it.
		drawShadow(spriteBatch, 255);
		Globals.playerSprites.drawAvatar(spriteBatch, player, (byte) direction, (int) renderPosition.x, (int) renderPosition.y, colorSwap);
		return true;
	}

	@Override protected final boolean drawModelFrame(BattleActor t, ModelBatch modelBatch, Environment environment, int direction, boolean colorSwap) {
		// When avatars are hidden, only the selected player is drawn; in every case the method
		// returns true.
		if (!GameConfig.hideAvatars || player.selected) {
			direction = (byte) direction;
			// Works on a local copy and stores it back at the end, so a sprite created on the
			// first frame is kept.
			Sprite2 layerSprite = this.layerSprite;
			// While flashing, the body is dimmed and the other layers are skipped
			boolean flashFrame = flashing && (TimingCounters.tickStampA > flashEndTime);
			int newDirection = direction;
			
			if(!flashFrame)
				drawRipple(t, modelBatch, environment);
			
			SpriteCache2 cache = Globals.playerSprites;
			// Globals.playerSprites is shared by all avatars, so this array must be installed before any
			// drawLayer call below.
			cache.layerSprites = layerSprites;
			
			// Alternate frame sets, except while using a rod
			if(player.behavior.currentMove != MovementType.use_rod && player.behavior.currentMove != MovementType.use_rod_catch) {
				// Blocked or selected takes priority over locked. Direction 2 becomes 29 when the
				// player is blocked and 20 when only locked.
				if(player.isBlocked() || player.isSelected())
					newDirection = (byte)(newDirection + 27);
				else if(player.isLocked())
					newDirection = (byte)(newDirection + 18);
			}
			
			// Billboard transform from the render position towards the target
			SpriteCache2.tmpForward.set(shadowPosition).sub(renderPosition).nor();
			// Right is camera up crossed with forward, and up is then recomputed from forward and
			// right. This gives an orthonormal basis unless forward is parallel to camera up.
			SpriteCache2.tmpRight.set(camera.up).crs(SpriteCache2.tmpForward).nor();
			SpriteCache2.tmpUp.set(SpriteCache2.tmpForward).crs(SpriteCache2.tmpRight).nor();
			// The result sits in static temporaries of SpriteCache2. The body sprite copies it
			// into its own world transform, so it keeps the pose after those temporaries change.
			SpriteCache2.tmpTransform.set(renderPosition, SpriteCache2.tmpRotation.setFromAxes(
					SpriteCache2.tmpRight.x, SpriteCache2.tmpUp.x, SpriteCache2.tmpForward.x,
					SpriteCache2.tmpRight.y, SpriteCache2.tmpUp.y, SpriteCache2.tmpForward.y,
					SpriteCache2.tmpRight.z, SpriteCache2.tmpUp.z, SpriteCache2.tmpForward.z), SpriteCache2.tmpScale);
			
			// A null region skips only the body; the clothing layers still draw.
			TextureRegion region = cache.getBodyRegion(SpriteKind.OW, player.outfit.variant, newDirection);
			if(region != null) {
				if(layerSprite == null)
					layerSprite = Sprite2.create(region.getRegionWidth(), region.getRegionHeight(), region);
				layerSprite.setMirrored(MapLevel.mirrored);
				layerSprite.setRegion(region);
				if(flashFrame) {
					// The alpha test applies the dim colour once instead of every frame. The else
					// branch restores opaque white only when the sprite was dimmed.
					if(layerSprite.getColor().a > 0.5F)
						layerSprite.setColorRgba(0.0F, 0.0F, 0.0F, 0.33F);
				}else if(layerSprite.getColor().a < 1.0F) {
					layerSprite.setColorRgba(1.0F, 1.0F, 1.0F, 1.0F);
				}
				layerSprite.worldTransform.set(SpriteCache2.tmpTransform);
				modelBatch.render(layerSprite, environment);
			}
			
			if(!flashFrame) {
				byte backItem = player.outfit.getSlotValue(ClothingSlot.BACK);
				byte bikeItem = player.outfit.getSlotValue(ClothingSlot.BIKE);
				// Back and bike items go over the hair when facing direction 1
				boolean backInFront = player.position.flags == 1 && ClothingSlot.BACK.drawsInFront(backItem);
				boolean bikeInFront = player.position.flags == 1 && ClothingSlot.BIKE.drawsInFront(bikeItem);
				
				// Layers draw back to front in this order, and each later call paints over the
				// earlier ones. Reordering these calls changes which item covers which.
				cache.drawLayer(modelBatch, environment, player, ClothingSlot.FISHING_ROD, (byte) newDirection, player.outfit.getCachedEntry(ClothingSlot.FISHING_ROD), colorSwap);
				if(!bikeInFront)
					cache.drawLayer(modelBatch, environment, player, ClothingSlot.BIKE, (byte) newDirection, player.outfit.getCachedEntry(ClothingSlot.BIKE), colorSwap);
				// Leggings and footwear are drawn only when the current top allows them.
				if(ClothingSlot.TOP.showsLeggings(player.outfit.getSlotValue(ClothingSlot.TOP)))
					cache.drawLayer(modelBatch, environment, player, ClothingSlot.LEGGINGS, (byte) newDirection, player.outfit.getCachedEntry(ClothingSlot.LEGGINGS), colorSwap);
				if(ClothingSlot.TOP.showsFootwear(player.outfit.getSlotValue(ClothingSlot.TOP)))
					cache.drawLayer(modelBatch, environment, player, ClothingSlot.FOOTWEAR, (byte) newDirection, player.outfit.getCachedEntry(ClothingSlot.FOOTWEAR), colorSwap);
				cache.drawLayer(modelBatch, environment, player, ClothingSlot.GLOVES, (byte) newDirection, player.outfit.getCachedEntry(ClothingSlot.GLOVES), colorSwap);
				cache.drawLayer(modelBatch, environment, player, ClothingSlot.TOP, (byte) newDirection, player.outfit.getCachedEntry(ClothingSlot.TOP), colorSwap);
				if(!backInFront)
					cache.drawLayer(modelBatch, environment, player, ClothingSlot.BACK, (byte) newDirection, player.outfit.getCachedEntry(ClothingSlot.BACK), colorSwap);
				cache.drawLayer(modelBatch, environment, player, ClothingSlot.FACIAL_HAIR, (byte) newDirection, player.outfit.getCachedEntry(ClothingSlot.FACIAL_HAIR), colorSwap);
				cache.drawLayer(modelBatch, environment, player, ClothingSlot.EYES, (byte) newDirection, player.outfit.getCachedEntry(ClothingSlot.EYES), colorSwap);
				
				// With a hat set, hair and hat come as region pairs per depth layer, with index 0
				// for hair and index 1 for hat. Layer 2 draws first without a cached entry, then
				// layer 0, then layer 1, where the hat goes under the hair.
				if(player.outfit.getSlotValue(ClothingSlot.HAT) != Form.UNSET) {
					TextureRegion[] layer2Regions = cache.getHairHatRegions(SpriteKind.OW, player.outfit.getSlotValue(ClothingSlot.HAIR), player.outfit.getSlotValue(ClothingSlot.HAT), (byte) newDirection, (byte) 2);
					TextureRegion[] layer0Regions = cache.getHairHatRegions(SpriteKind.OW, player.outfit.getSlotValue(ClothingSlot.HAIR), player.outfit.getSlotValue(ClothingSlot.HAT), (byte) newDirection, (byte) 0);
					if(layer2Regions != null && layer2Regions[0] != null)
						cache.drawRegion(2, modelBatch, environment, layer2Regions[0], ClothingSlot.HAIR, player.outfit.getSlotValue(ClothingSlot.HAIR), null, colorSwap);
					if(layer0Regions != null && layer0Regions[0] != null)
						cache.drawRegion(0, modelBatch, environment, layer0Regions[0], ClothingSlot.HAIR, player.outfit.getSlotValue(ClothingSlot.HAIR), player.outfit.getCachedEntry(ClothingSlot.HAIR), colorSwap);
					if(layer2Regions != null && layer2Regions[1] != null)
						cache.drawRegion(2, modelBatch, environment, layer2Regions[1], ClothingSlot.HAT, player.outfit.getSlotValue(ClothingSlot.HAT), null, colorSwap);
					if(layer0Regions != null && layer0Regions[1] != null)
						cache.drawRegion(0, modelBatch, environment, layer0Regions[1], ClothingSlot.HAT, player.outfit.getSlotValue(ClothingSlot.HAT), player.outfit.getCachedEntry(ClothingSlot.HAT), colorSwap);
					TextureRegion[] layer1Regions = cache.getHairHatRegions(SpriteKind.OW, player.outfit.getSlotValue(ClothingSlot.HAIR), player.outfit.getSlotValue(ClothingSlot.HAT), (byte) newDirection, (byte) 1);
					if(layer1Regions != null) {
						if(layer1Regions[1] != null)
							cache.drawRegion(1, modelBatch, environment, layer1Regions[1], ClothingSlot.HAT, player.outfit.getSlotValue(ClothingSlot.HAT), player.outfit.getCachedEntry(ClothingSlot.HAT), colorSwap);
						if(layer1Regions[0] != null)
							cache.drawRegion(1, modelBatch, environment, layer1Regions[0], ClothingSlot.HAIR, player.outfit.getSlotValue(ClothingSlot.HAIR), player.outfit.getCachedEntry(ClothingSlot.HAIR), colorSwap);
					}
				}else {
					// Without a hat, the hair is drawn as one ordinary layer.
					cache.drawLayer(modelBatch, environment, player, ClothingSlot.HAIR, (byte) newDirection, player.outfit.getCachedEntry(ClothingSlot.HAIR), colorSwap);
				}
				
				// Back and bike items that draw in front come last, over the hair and hat.
				if(backInFront)
					cache.drawLayer(modelBatch, environment, player, ClothingSlot.BACK, (byte) newDirection, player.outfit.getCachedEntry(ClothingSlot.BACK), colorSwap);
				if(bikeInFront)
					cache.drawLayer(modelBatch, environment, player, ClothingSlot.BIKE, (byte) newDirection, player.outfit.getCachedEntry(ClothingSlot.BIKE), colorSwap);
			}
			
			this.layerSprite = layerSprite;
			return true;
		}
		return true;
	}	
}
