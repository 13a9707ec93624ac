/*
 * Draws a wandering NPC, flat through a SpriteBatch or in 3D through a ModelBatch, choosing the
 * frame source by what the error handler holds. The 2D path prefers frames from the trainerInfo
 * sprite archive when the tile registry has no enabled entry for the id, and otherwise takes the
 * registry's tile frames. The 3D path reads a sprite header from extraSlot and, by its format,
 * draws either a camera-facing tile or a 3D step model. onReset stores a registry frame in
 * frameInfo before the base reset runs.
 */
package com.dortarix.switch_.avatar.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.super_.F.atlas.SpriteHeader;
import com.dortarix.ax.super_.archive.sound.SpriteArchive;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.tiles.TileRegistry;
import com.dortarix.ax.super_.tiles.TileRenderer;
import com.dortarix.ax.try_.layout.MovementType;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.pokemon.npc.WanderingNpc;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.world.else_.long_.OverworldModels;
import com.dortarix.switch_.model.AnimatedModelInstance;
import com.dortarix.client.ui.settings.Prefs;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

public class MoveEffectSprite extends CharacterSpriteRenderer {
	/**
	 * The NPC that owns this renderer; its npcId and behavior.currentMove choose what is drawn.
	 */
	public WanderingNpc moveInfo;
	/**
	 * Used for format-1 headers; created on first use with the first tile and reused, with its
	 * texture replaced on each draw.
	 */
	protected Sprite2 effectModel2;

	public MoveEffectSprite(WanderingNpc owner) {
		super(owner);
		moveInfo = owner;
	}

	@Override
	protected boolean drawSpriteFrame(SpriteBatch batch, int frameIndex, boolean isOddFrame) {
		final MovementType type = moveInfo.behavior.currentMove;

		final short rawId = moveInfo.npcId;
		short npcId = moveInfo.npcId;
		// Special frame mapping for npc 1207
		if (rawId == 1207) {
			// For this id mirroring is off, direction 3 uses the next frame, and a run move or
			// slide_up forces frame 4.
			isOddFrame = false;
			if (getDirection() == 3) frameIndex++;
			if (type != null && type.isRun || type == MovementType.slide_up) frameIndex = 4;
		}

		// Try loading from sprite archive first
		LazyTexture frameBase = null;
		boolean fromArchive = false;
		TileRenderer entry = null;
		if (Globals.errorHandler.trainerInfo != null) {
			entry = TileRegistry.getInstance().regularEntries.get(npcId);
			if (entry == null || !entry.isEnabled()) {
				SpriteArchive archive = Globals.errorHandler.trainerInfo;
				short s = (short) frameIndex;
				LazyTexture[] archiveFrames = archive.frames.get(npcId);
				if (archiveFrames != null) {
					// 16-, 17- and 8-frame sets remap the frame index
					boolean inRange = true;
					// An index past the lookup table draws nothing, while a remapped index past
					// the frame set draws frame 0; sets of other sizes use the index unchanged.
					if (archiveFrames.length == 16) {
						if (SpriteArchive.lookupA.length <= s) {
							inRange = false;
						} else {
							s = SpriteArchive.lookupA[s];
						}
					} else if (archiveFrames.length == 17) {
						if (SpriteArchive.lookupB.length <= s) {
							inRange = false;
						} else {
							s = SpriteArchive.lookupB[s];
						}
					} else if (archiveFrames.length == 8) {
						if (SpriteArchive.lookupC.length <= s) {
							inRange = false;
						} else {
							s = SpriteArchive.lookupC[s];
						}
					}
					if (inRange) {
						frameBase = archiveFrames.length <= s ? archiveFrames[0] : archiveFrames[s];
					}
				}
				fromArchive = frameBase != null;
			}
		}

		// Fall back to original tile loader
		if (frameBase == null) {
			// Reached when there is no trainerInfo, the registry entry is enabled, or the archive
			// gave no frame; the entry's frame may still be null, in which case nothing is drawn.
			entry = TileRegistry.getInstance().find(npcId, false);
			frameBase = entry.getFrame(frameIndex);
		}

		int ox = (int) renderPosition.x;
		int oy = (int) renderPosition.y;

		if (frameBase != null) {
			// Strategy based on sprite type
			boolean useSprPath = fromArchive || ((rawId >= 200 && rawId < 300));

			if (useSprPath) {
				// Archive sprites and ids 200-299: 0.75 scale, bottom-aligned
				drawShadow(batch, 255);
				Texture tex = frameBase.getTexture();
				float w = tex.getWidth() * 0.75f;
				float h = tex.getHeight() * 0.75f;
				// Scaled to 0.75, centred on a 16-pixel cell and bottom-aligned to it, e.g. a
				// 32x32 texture becomes 24x24 at (ox - 3.5, oy - 8).
				float drawX = ox + 0.5f - (w - 16) / 2f;
				float drawY = oy - (h - 16);
				// isOddFrame mirrors the image horizontally.
				batch.draw(tex, drawX, drawY, w, h, 0, 0, tex.getWidth(), tex.getHeight(), isOddFrame, false);

				// Ids 200-299 draw a second layer on top
				if (rawId >= 200 && rawId < 300) {
					// The overlay comes from the registry's other entry for the same id (find with
					// true) and is drawn white at the same scale and placement.
					LazyTexture mm = TileRegistry.getInstance().find(npcId, true).getFrame(frameIndex);
					if (mm != null) {
						Texture mmm = mm.getTexture();
						batch.setColor(Color.WHITE);
						float mmw = mmm.getWidth() * 0.75f;
						float mmh = mmm.getHeight() * 0.75f;
						float mmx = ox + 0.5f - (mmw - 16) / 2f;
						float mmy = oy - (mmh - 16);
						batch.draw(mmm, mmx, mmy, mmw, mmh, 0, 0, mmm.getWidth(), mmm.getHeight(), isOddFrame, false);
						batch.setColor(Prefs.resetColor);
					}
				}
			} else if (entry == null || entry.getLevel() != -1) {
				// Regular path: centered horizontally, bottom-aligned
				drawShadow(batch, 255);
				Texture tex = frameBase.getTexture();
				// Full size, e.g. a 32x48 texture gives w 16 and is drawn at (ox - 8, oy - 32);
				// entries with level -1 are not drawn at all.
				int w = tex.getWidth() - 16;
				batch.draw(tex, ox - w / 2, oy - (tex.getHeight() - 16), tex.getWidth(), tex.getHeight(),
						0, 0, tex.getWidth(), tex.getHeight(), isOddFrame, false);
			}
		}
		return true;
	}

	/**
	 * Runs once npcId is set (WanderingNpc's constructor and setNpcId).
	 */
	@Override
	public final void onReset() {
		// Ids from 1000 up use a different frame offset
		if (moveInfo.npcId >= 1000) {
			frameInfo = TileRegistry.getInstance().find(moveInfo.npcId, false).getFrame(frameOffset + 3);
		} else {
			frameInfo = TileRegistry.getInstance().find(moveInfo.npcId, false).getFrame(frameOffset + 2);
		}
		// frameInfo is assigned before the base reset runs.
		super.onReset();
	}

	@Override
	protected boolean drawModelFrame(BattleActor owner, ModelBatch batch, Environment environment, int frameIndex, boolean isOddFrame) {
		short npcId = moveInfo.npcId;

		// Only extraSlot headers are drawn here; without one, or with no header for the id,
		// nothing renders but true is still returned.
		if (Globals.errorHandler.extraSlot != null) {
			SpriteHeader h = Globals.errorHandler.extraSlot.getObjectInfo(npcId);
			if (h != null) {
				switch (h.format) {
					case 1: {
						byte direction = getDirection();
						int category = h.tileCount;
						// Tile selection starts from the frameIndex field, not from the parameter
						// of the same name.
						int m2 = this.frameIndex;
						int m = m2;
						switch (category) {
							case 12:
							case 5: {
								// Direction 3 uses 4 plus a LINE_INDEX_ORDER entry, direction 2
								// uses 4 plus parity, direction 0 uses 2 plus parity and others
								// parity alone, e.g. direction 0 with frame 3 gives tile 3.
								m = direction == 3 ? 4 + SpriteHeader.LINE_INDEX_ORDER[(m2 % 2)] : direction == 2 ? 4 + (m2 % 2) : direction == 0 ? 2 + (m2 % 2) : 0 + (m2 % 2);
								break;
							}
							case 8: {
								m = 0;
								break;
							}
							case 21:
							case 18: {
								if (direction == 2) {
									m = 12;
								} else {
									// The step advances every 240 ticks and cycles 6 entries, e.g.
									// tick 1000 gives step 4; direction 2 instead fixes tile 12.
									int k = (int) ((TimingCounters.tickStampA / 240L) % 6);
									m = SpriteHeader.TRIANGLE_INDEX_ORDER[k];
								}
								break;
							}
							case 22: {
								int k = (int) ((TimingCounters.tickStampA / 240L) % 6);
								m = SpriteHeader.TRIANGLE_INDEX_ORDER[k];
								break;
							}
							case 29: {
								// Cycles tiles 7 to 11 every 240 ticks, e.g. tick 1000 gives 4 + 7
								// = 11.
								int k = (int) ((TimingCounters.tickStampA / 240L) % 5) + 7;
								m = k;
								break;
							}
							case 19: {
								m = 0;
								break;
							}
							default: {
								// Base 9, 6, 3 or 0 for direction 3, 2, 0 or other, plus a
								// STRIP_INDEX_ORDER entry picked by the frame modulo the table
								// length.
								m = direction == 3 ? 9 + SpriteHeader.STRIP_INDEX_ORDER[(m2 % SpriteHeader.STRIP_INDEX_ORDER.length)] : direction == 2 ? 6 + SpriteHeader.STRIP_INDEX_ORDER[(m2 % SpriteHeader.STRIP_INDEX_ORDER.length)] : direction == 0 ? 3 + SpriteHeader.STRIP_INDEX_ORDER[(m2 % SpriteHeader.STRIP_INDEX_ORDER.length)] : 0 + SpriteHeader.STRIP_INDEX_ORDER[(m2 % SpriteHeader.STRIP_INDEX_ORDER.length)];
								break;
							}
						}
						// A tile index past the header's tiles draws nothing.
						final LazyTexture tex = m >= h.tiles.length ? null : h.tiles[m];
						if (tex == null) {
							return true;
						}
						if (effectModel2 == null) {
							effectModel2 = Sprite2.createPlainSized(32, 32, new TextureRegion(tex.getTexture()));
						}
						tex.lastUsed = TimingCounters.tickStampA;

						effectModel2.setMirrored(MapLevel.mirrored);

						// A reserved2 of 2 doubles the scale and moves renderPosition and
						// shadowPosition themselves 0.125 lower in z, before they place and orient
						// the sprite below.
						switch (h.reserved2) {
							case 2: {
								effectModel2.setScale(0.022f);
								effectModel2.updateTransform();
								renderPosition.z -= 0.125f;
								shadowPosition.z -= 0.125f;
								break;
							}
							default: {
								effectModel2.setScale(0.011f);
								effectModel2.updateTransform();
								break;
							}
						}

						effectModel2.textureAttribute.textureDescription.texture = tex.getTexture();

						// category is reused as a flag: 0 for sets 5 and 12, so only those flip
						// when facing direction 3.
						switch (category) {
							case 12:
							case 5:
								category = 0;
								break;
							default: {
								category = 1;
								break;
							}
						}

						effectModel2.setFlip(category == 0 && getDirection() == 3, false);

						effectModel2.setPosition(renderPosition);

						effectModel2.orientTowards(shadowPosition, camera.up);
						batch.render(effectModel2, environment);
						break;
					}

					case 2: {
						OverworldModels models = OverworldModels.getInstance();
						int timeModelIndex = h.headerSize;
						// headerSize picks a step model; 78 selects lazy model 0, and any other
						// value outside stepModels falls back to index 0.
						if (timeModelIndex != 78 && (timeModelIndex < 0 || timeModelIndex >= models.stepModels.length)) {
							timeModelIndex = 0;
						}
						AnimatedModelInstance model = timeModelIndex == 78 ? models.getLazyModel(0) : models.stepModels[timeModelIndex];
						model.transform.set(renderPosition, this.modelOrientation, tempVector.set(1, 1, 1));
						// reserved5, extra and padding offset the model in 1/64 units, e.g. 32
						// moves it half a unit.
						model.transform.translate(h.reserved5 / 64f, h.extra / 64f, h.padding / 64f);
						batch.render(model, environment);
						break;
					}
				}
				// The ripple is drawn for any header with nonzero channels, whatever its format.
				if (h.channels != 0) {
					drawRipple(owner, batch, environment);
				}
			}
		}
		return true;
	}
}
