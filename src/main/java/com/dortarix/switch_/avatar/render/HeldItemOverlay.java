/*
 * Draws a held-item image over a static NPC, either in 2D with the sprite batch or in 3D as a
 * billboard. Both draw methods unpack the owner's npcId into item, sprite index and direction.
 * They pick a texture through findItemImage and register a view override for the owner before
 * drawing. The texture source depends on which global source is present, with a fixed tile as the
 * fallback.
 */
package com.dortarix.switch_.avatar.render;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.tiles.SpriteFrameCache;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.switch_.pokemon.npc.StaticNpc;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

public final class HeldItemOverlay extends MoveEffectSprite {

	public HeldItemOverlay(StaticNpc owner) {
		super(owner);
	}

	/**
	 * Maps the index to a base frame: 0 and 1 give 0, 2 to 5 give the odd frames 1, 3, 5 and 7, 6
	 * gives 9, and 7 gives 10. Any other value keeps 0.
	 */
	private LazyTexture findItemImage(byte item, int direction) {
		byte frame = 0;
		switch(direction) {
		case 0:
		case 1:
			frame = 0;
			break;
		case 2:
			frame = 1;
			break;
		case 3:
			frame = 3;
			break;
		case 4:
			frame = 5;
			break;
		case 5:
			frame = 7;
			break;
		case 6:
			frame = 9;
			break;
		case 7:
			frame = 10;
			break;
		}
		// Odd frames 1 to 7 step to the next even frame on alternate 1.2-second periods, with the
		// clock shifted back 0.3 s per unit of the owner's phaseA and phaseB. For example, with
		// both phases 0, a clock of 1.3 s falls in period 1, so frame 3 becomes 4.
		if(frame > 0 && frame < 9) {
			if((System.nanoTime() - (((StaticNpc) super.getOwner()).phaseA * 300000000) - (((StaticNpc) super.getOwner()).phaseB * 300000000)) / 1200000000 % 2 == 1)
				frame++;
		}
		
		LazyTexture image = null;
		// Frames 0, 9 and 10 never use an item image and always fall through to the fallback tile
		// below.
		if(frame != 9 && frame != 10 && frame != 0) {
			if(Globals.errorHandler.trainerInfo != null) {
				if(item < 0)
					item = 0;
				image = Globals.errorHandler.trainerInfo.getFrame(item, frame);
			}
			else
			if(Globals.errorHandler.getOfKind((byte) 1) != null) {
				// With this source, item numbers from 53 upwards are shifted down by 17, so 60
				// looks up 43.
				if(item >= 53)
					item -= 17;
				image = SpriteFrameCache.getInstance().getFrame(item, frame);
			}
		}		
		// Reached when neither source is present or the chosen lookup returned null.
		if(image == null)
			image = TileRegistry.getInstance().find(1062, false).getFrame(frame);
		return image;
	}

	@Override protected final boolean drawSpriteFrame(SpriteBatch spriteBatch, int direction, boolean colorSwap) {
		// Bits 0-6: item, 8-11: sprite index, 12-14: direction
		short packedItem = ((StaticNpc) super.getOwner()).npcId;
		byte item = (byte)(packedItem & 127);
		// The sprite index, not the direction argument, is what findItemImage uses to choose the
		// frame.
		int spriteIndex = (packedItem >> 8) & 15;
		int renderDirection = (packedItem >> 12) & 7;
		short spriteId = 0;
		// Indices 6 and above send sprite id 0.
		if(spriteIndex <= 5) {
			spriteId = (short)(item + 5149);
		}
		LazyTexture image = findItemImage(item, spriteIndex);
		if(image != null) {
			// Centres the image on a 16-pixel cell and lowers it by whole 16-pixel rows. A 32x32
			// image draws 8 px left of the position and at y+2-16, while a 16-high image gets no
			// row shift and draws at y+2.
			int offsetX = (int) renderPosition.x - (image.getTexture().getWidth() - 16) / 2;
			int offsetY = (2 + (int) renderPosition.y) - ((int) Math.floor((image.getTexture().getHeight() / 16) * 0.5) * 16);
			// Indices above 4 pass direction -1 instead of the packed direction.
			Globals.viewHandler.setOverride(super.getOwner().index, spriteIndex > 4 ? -1 : renderDirection, spriteId);
			spriteBatch.draw(image.getTexture(), offsetX, offsetY);
		}
		return true;
	}
	
	@Override protected final boolean drawModelFrame(BattleActor t, ModelBatch modelBatch, Environment environment, int direction, boolean colorSwap) {
		short packedItem = ((StaticNpc) super.getOwner()).npcId;
		byte item = (byte)(packedItem & 127);
		int spriteIndex = (packedItem >> 8) & 15;
		int renderDirection = (packedItem >> 12) & 7;
		short spriteId = 0;
		if(spriteIndex <= 5) {
			spriteId = (short)(item + 5149);
		}
		LazyTexture image = findItemImage(item, spriteIndex);
		if(image != null) {
			Globals.viewHandler.setOverride(super.getOwner().index, spriteIndex > 4 ? -1 : renderDirection, spriteId);
			// The billboard is rebuilt only when the image size changes; otherwise only its region
			// is swapped.
			if(effectModel2 == null || effectModel2.width != image.width || effectModel2.height != image.height)
				effectModel2 = Sprite2.createPlainSized(image.width, image.height, new TextureRegion(image.getTexture()));
			else
				effectModel2.setRegion(new TextureRegion(image.getTexture()));
			effectModel2.setScale(0.011F);
			effectModel2.setMirrored(MapLevel.mirrored);
			effectModel2.setPosition(renderPosition);
			
			// 16-pixel-high images are pushed forward by 0.05 and lowered by 0.15, while taller
			// ones are only lowered by 0.1.
			if(image.height == 16) {
		        effectModel2.position.z += 0.05;
				effectModel2.position.y -= 0.15;
			}else {
				effectModel2.position.y -= 0.1;
			}
			effectModel2.orientTowards(shadowPosition, camera.up);
			modelBatch.render(effectModel2, environment);
		}
		return true;
	}	
}
