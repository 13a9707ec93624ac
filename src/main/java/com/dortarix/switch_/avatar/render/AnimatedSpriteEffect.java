/*
 * Picks and draws the current frame of an avatar's sprite, either flat through a SpriteBatch or as
 * a camera-facing Sprite2 in a ModelBatch. Both draw methods call resolveFrame, which reads the
 * owner's slotId and colorId and reloads and caches the frame array when that pair changes. It
 * also drives a fade: on a change the old frames fade out over 300 ticks of
 * TimingCounters.tickStampA, then the new ones load and fade in. The draw methods read the alpha,
 * offsets and alt-offset flag that resolveFrame has just set, so it must run before they are used.
 */
package com.dortarix.switch_.avatar.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.math.Vector3;
import com.dortarix.ax.sprite.Sprite2;
import com.dortarix.ax.super_.F.atlas.SpriteHeader;
import com.dortarix.ax.super_.tiles.SpriteLoader;
import com.dortarix.ax.super_.text.Messages;
import com.dortarix.ax.super_.texture.LazyTexture;
import com.dortarix.ax.super_.texture.TextureRegionHandle;
import com.dortarix.core.model.mod.Mod;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.client.sound.SfxPlayer;
import com.dortarix.client.game.entity.player.Avatar;
import com.dortarix.client.game.entity.player.AvatarSprite;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.stats.PeriodCounter;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.client.ui.settings.Prefs;
import com.dortarix.switch_.ui.native_.native_.render.MapLevel;

/**
 * Renders an avatar's animated sprite, fading between sprites when the sprite changes.
 * Frames are cycled using a PeriodCounter.
 */
public final class AnimatedSpriteEffect extends CharacterSpriteRenderer {
	/**
	 * Static scratch vector shared by every instance; drawModelFrame overwrites it from
	 * renderPosition on each call before adjusting it.
	 */
	private static final Vector3 tempPosition2 = new Vector3();

	/**
	 * Created on the first 3D draw and reused afterwards; only its region, position, scale and
	 * colour change per frame.
	 */
	private Sprite2 model;
	private PeriodCounter rng = new PeriodCounter(4, 333);
	/**
	 * -1 never equals a resolved id, so the next resolveFrame call reloads frames; a finished
	 * fade-out resets it to -1 for the same reason.
	 */
	private short lastSpriteId = -1;
	private byte lastFlags = -1;
	private TextureRegionHandle[] frames = null;
	/**
	 * Per-sprite values from SpriteLoader.rowScales: index 0 is a scale multiplier used only when
	 * positive, and indices 1 to 3 are x, y and z shifts; null when the loader has no entry, which
	 * both draw methods check.
	 */
	private float[] offsets = null;
	/**
	 * True when the loader's palettes set holds the sprite's key; it chooses between size-derived
	 * and fixed offsets in both draw methods.
	 */
	private boolean useAltOffset = false;

	// Fade-in/out state
	private boolean fading = false;
	/**
	 * Tick at which the current fade-out or fade-in began; alpha is derived from the time elapsed
	 * since then.
	 */
	private long fadeStartTime = -1;
	private int alpha = 0; // 0-255
	private boolean tinted = false;
	private final AvatarSprite context;

	public AnimatedSpriteEffect(AvatarSprite context) {
		super(context);
		this.context = context;
	}

	public final boolean hasFrames() {
		return frames != null;
	}

	/**
	 * Draws nothing but still returns true when resolveFrame yields no frame. Below full alpha the
	 * batch colour is a copy of Prefs.baseColor with its alpha scaled, e.g. alpha 128 gives about
	 * half, and the colour is set back to Prefs.resetColor after the draw.
	 */
	@Override
	protected final boolean drawSpriteFrame(SpriteBatch batch, int frameIndex, boolean isOddFrame) {
		TextureRegionHandle region = resolveFrame();
		if (region != null) {
			drawShadow(batch, alpha);
			if (alpha != 255) {
				Color c = Prefs.baseColor.cpy();
				c.a *= alpha / 255f;
				batch.setColor(c);
			}
			// Odd frames are drawn mirrored only when the set has fewer than 7 frames.
			final boolean flip = frames.length < 7 && isOddFrame;
			// Derived from region size, e.g. a 64x64 region gives oy = -(32 * 0.1) = -3 and ox =
			// 32 * 0.0625 = 2, then each is shifted by a quarter of offsets[1] or offsets[2];
			// these values survive only when useAltOffset is set.
			int oy = -(int) ((region.getTextureRegion().getRegionHeight() / 2) * 0.1f);
			int ox = (int) (((region.getTextureRegion().getRegionWidth() / 2) * 0.0625f));
			if (offsets != null) {
				ox -= offsets[1] * 0.25;
				oy -= offsets[2] * 0.25;
			}
			// Without the alt flag the derived offsets are discarded: 64-wide regions get oy -4,
			// everything else no offset.
			if (!useAltOffset) {
				if (region.width == 64) {
					ox = 0;
					oy = -4;
				} else {
					oy = ox = 0;
				}
			}
			// 128-high regions are drawn 48x48 at renderPosition and ignore ox and oy; 64-high
			// ones are drawn 32x32 with oy scaled by 4, so oy -4 lifts the sprite 16 pixels; all
			// others are drawn 24x24.
			if (region.height == 128) {
				// When mirrored, the x shift of 48, 32 or 24 offsets the negative width so the image
				// stays in place.
				batch.draw(region.getTextureRegion(), (flip ? 48 : 0) + renderPosition.x, renderPosition.y, flip ? -48 : 48, 48);
			} else if (region.height == 64) {
				final int y = oy * 4;
				batch.draw(region.getTextureRegion(),
						(flip ? 32 : 0) + (ox + renderPosition.x - 4 - 6),
						renderPosition.y - y - 8 - 24,
						flip ? -32 : 32, 32);
			} else {
				batch.draw(region.getTextureRegion(),
						(flip ? 24 : 0) + (renderPosition.x - 4),
						renderPosition.y - oy - 8,
						flip ? -24 : 24, 24);
			}
			batch.setColor(Prefs.resetColor);
		}
		return true;
	}

	/**
	 * Uses the same frame resolution as the 2D path, but draws the frame on a Sprite2 placed at
	 * renderPosition, turned toward shadowPosition using camera.up, and mirrored when
	 * MapLevel.mirrored is set.
	 */
	@Override
	protected final boolean drawModelFrame(BattleActor owner, ModelBatch batch, Environment environment, int frameIndex, boolean isOddFrame) {
		TextureRegionHandle region = resolveFrame();
		if (region != null) {
			drawRipple(owner, batch, environment);
			tempPosition2.set(renderPosition);
			final TextureRegionHandle r = region;
			final TextureRegion transRegion = r.getTextureRegion();

			// Vertical nudge in world units: alt sprites drop by half their height times 0.004,
			// e.g. 0.128 for a 64-high region; 64-wide ones rise 0.16 and others drop 0.05.
			if (useAltOffset) {
				tempPosition2.y -= (r.height / 2f) * 0.004f;
			} else if (r.width == 64) {
				tempPosition2.y += 0.16f;
			} else {
				tempPosition2.y -= 0.05f;
			}
			// Scale follows region width, e.g. 64 wide gives 0.64, and is multiplied by offsets[0]
			// only when that is positive, so a zero entry leaves the size unchanged; offsets 1 to
			// 3 are added at a hundredth.
			float scale = r.width * 0.01f;
			if (offsets != null) {
				if (offsets[0] > 0) scale *= offsets[0];
				tempPosition2.x += (offsets[1] * 0.01f);
				tempPosition2.y += (offsets[2] * 0.01f);
				tempPosition2.z += (offsets[3] * 0.01f);
			}

			if (model == null) {
				model = Sprite2.createPlainSized(1, 1, transRegion);
			}
			model.setRegionWithUv(transRegion, frames.length < 7 && isOddFrame);
			model.setPosition(tempPosition2);
			model.orientTowards(shadowPosition, camera.up);
			model.setScale(scale);
			model.setMirrored(MapLevel.mirrored);

			// Below full alpha only the model's alpha changes, with RGB kept at white.
			if (alpha != 255) {
				Color c = Prefs.baseColor.cpy();
				c.a *= alpha / 255f;
				model.setColorRgba(1, 1, 1, alpha / 255f);
			} else {
				tinted = false;
				model.setColor(Color.WHITE);
			}
			batch.render(model, environment);
		}
		return true;
	}

	/**
	 * Resolves the current animation frame for this sprite.
	 */
	private TextureRegionHandle resolveFrame() {
		// Frames are resolved only when Globals.errorHandler holds an extraSlot or a trainerInfo;
		// otherwise null is returned and nothing is drawn.
		if (Globals.errorHandler.extraSlot != null || Globals.errorHandler.trainerInfo != null) {
			Avatar owner = context.owner;
			short resolvedSpriteId = owner.slotId;
			byte resolvedFlags = owner.colorId;

			// If sprite ID changed, start fade-out of old frames
			if (!fading && (lastSpriteId != resolvedSpriteId || lastFlags != resolvedFlags) && lastSpriteId != -1 && frames != null) {
				fading = true;
				fadeStartTime = TimingCounters.tickStampA;
			}

			// While fading out, the old id and flags stay in use, so the old frames keep drawing
			// and the reload below cannot run until the fade ends.
			if (fading) {
				resolvedSpriteId = lastSpriteId;
				resolvedFlags = lastFlags;
			}

			SpriteLoader loader = SpriteLoader.getInstance();

			byte direction = context.position.flags;
			int frame2 = (byte) rng.currentIndex();

			byte frameIndex;

			// The key packs the flag byte shifted left 16 bits with the sprite id in the low bits;
			// the same key indexes palettes and the blockPixmaps cache below.
			boolean flag = loader.palettes.contains(resolvedFlags << 16 | resolvedSpriteId);

			// Sprites in the palettes set take frame numbers from the loader's per-direction
			// pixelData table, stepping back 2 when frame2 is past its end; others use base 2, 0,
			// 4 or 6 for directions 0 to 3 plus frame2 parity, e.g. direction 2 with frame2 3
			// gives 5.
			if (flag) {
				byte[] df = loader.pixelData[direction];
				if (df.length <= frame2) {
					frame2 = (byte) (frame2 - 2);
				}
				frameIndex = df[frame2];
			} else {
				int result = switch (direction) {
					case 0 -> 2;
					case 1 -> 0;
					case 2 -> 4;
					case 3 -> 6;
					default -> 0;
				};
				frameIndex = (byte) (result + (frame2 % 2));
			}

			// Check if we need to reload frames
			if (lastSpriteId != resolvedSpriteId || lastFlags != resolvedFlags) {
				fadeStartTime = TimingCounters.tickStampA;
				lastSpriteId = resolvedSpriteId;
				lastFlags = resolvedFlags;
				SpriteLoader loader2 = SpriteLoader.getInstance();
				// Frames come first from the Mod registered for the key, through the blockPixmaps
				// cache or else cb.getFrames, whose result fills the cache; the id-based fallback
				// below runs only when both give nothing.
				Mod cb = loader2.palettes.get(resolvedFlags << 16 | resolvedSpriteId);
				if (cb != null) {
					frames = loader2.blockPixmaps.get(resolvedFlags << 16 | resolvedSpriteId);
				}

				if (cb == null || frames == null) {
					frames = cb == null ? null : cb.getFrames(loader2.pageIndex, loader2.paletteIndex);

					if (frames != null) {
						loader2.blockPixmaps.put(resolvedFlags << 16 | resolvedSpriteId, frames);
					} else {
						// The fallback maps the sprite id to an archive index by range: each range
						// adds its own offset, flag bit 0x40 adds one more at a few single ids,
						// and the low six flag bits are added in some ranges. For example id 10
						// maps to 11 and the decrement gives 10; ids above 493 map to -1, become
						// -2 and yield no frames.
						final boolean variant = (resolvedFlags & 0x40) != 0;
						byte var = (byte) (resolvedFlags & 0x3f);
						short index = resolvedSpriteId < 3 ? resolvedSpriteId :
								resolvedSpriteId == 3 ? variant ? (short) (resolvedSpriteId + 1) : resolvedSpriteId :
										resolvedSpriteId < 25 ? (short) (resolvedSpriteId + 1) : resolvedSpriteId == 25 ?
												variant ? (short) (resolvedSpriteId + 2) : (short) (resolvedSpriteId + 1) :
												resolvedSpriteId < 154 ? (short) (resolvedSpriteId + 2) : resolvedSpriteId == 154 ?
														variant ? (short) (resolvedSpriteId + 3) : (short) (resolvedSpriteId + 2) :
														resolvedSpriteId <= 172 ? (short) (resolvedSpriteId + 3 + var) :
																resolvedSpriteId <= 201 ? (short) (resolvedSpriteId + 4 + var) :
																		resolvedSpriteId < 202 ? (short) (resolvedSpriteId + 31) :
																				resolvedSpriteId == 202 ?
																						variant ? (short) (resolvedSpriteId + 32) : (short) (resolvedSpriteId + 31) :
																						resolvedSpriteId < 208 ? (short) (resolvedSpriteId + 32) : resolvedSpriteId == 208 ?
																								variant ? (short) (resolvedSpriteId + 33) : (short) (resolvedSpriteId + 32) :
																								resolvedSpriteId < 214 ? (short) (resolvedSpriteId + 33) :
																										resolvedSpriteId == 214 ?
																												variant ? (short) (resolvedSpriteId + 34) : (short) (resolvedSpriteId + 33) :
																												resolvedSpriteId <= 386 ? (short) (resolvedSpriteId + 34 + var) :
																														resolvedSpriteId <= 412 ? (short) (resolvedSpriteId + 37 + var) :
																																resolvedSpriteId <= 413 ? (short) (resolvedSpriteId + 39 + var) :
																																		resolvedSpriteId < 415 ? (short) (resolvedSpriteId + 41) :
																																				resolvedSpriteId == 415 ?
																																						variant ? (short) (resolvedSpriteId + 42) : (short) (resolvedSpriteId + 41) :
																																						resolvedSpriteId <= 422 ? (short) (resolvedSpriteId + 42 + var) :
																																								resolvedSpriteId <= 423 ? (short) (resolvedSpriteId + 43 + var) :
																																										resolvedSpriteId < 443 ? (short) (resolvedSpriteId + 44) :
																																												resolvedSpriteId == 443 ?
																																														variant ? (short) (resolvedSpriteId + 45) : (short) (resolvedSpriteId + 44) :
																																														resolvedSpriteId == 444 ?
																																																variant ? (short) (resolvedSpriteId + 46) : (short) (resolvedSpriteId + 45) :
																																																resolvedSpriteId == 445 ?
																																																		variant ? (short) (resolvedSpriteId + 47) : (short) (resolvedSpriteId + 46) :
																																																		resolvedSpriteId < 449 ? (short) (resolvedSpriteId + 47) :
																																																				resolvedSpriteId == 449 ?
																																																						variant ? (short) (resolvedSpriteId + 48) : (short) (resolvedSpriteId + 47) :
																																																						resolvedSpriteId == 450 ?
																																																								variant ? (short) (resolvedSpriteId + 49) : (short) (resolvedSpriteId + 48) :
																																																								resolvedSpriteId <= 479 ? (short) (resolvedSpriteId + 49 + var) :
																																																										resolvedSpriteId <= 487 ? (short) (resolvedSpriteId + 54 + var) :
																																																												resolvedSpriteId <= 492 ? (short) (resolvedSpriteId + 55 + var) :
																																																														resolvedSpriteId <= 493 ? (short) (resolvedSpriteId + 56 + var) : -1;

						index--;

						if (index < 0) {
							frames = null;
						} else {
							// Before the loader is loaded, tiles come from archive object index +
							// 4096; afterwards they come from frameGroups, where a flag byte with
							// its top bit set (a negative byte) adds 0x8000 to the lookup id.
							if (!loader2.loaded) {
								int i = 0;
								SpriteHeader obj = loader2.archive.getObjectInfo((short) (index + 4096));
								if (obj != null) {
									frames = new TextureRegionHandle[obj.tiles.length];
									for (i = 0; i < frames.length; i++) {
										frames[i] = new TextureRegionHandle(obj.tiles[i], 0, 0, -1, -1);
									}
								}
							} else {
								int lookupId = index;
								if ((resolvedFlags & ~0x7f) != 0) {
									lookupId = index | 0x8000;
								}
								LazyTexture[] object2 = loader2.frameGroups.get((short) lookupId);
								if (object2 == null) {
									frames = null;
								} else {
									frames = new TextureRegionHandle[object2.length];
									for (int i = 0; i < object2.length; i++) {
										frames[i] = new TextureRegionHandle(object2[i], 0, 0, -1, -1);
									}
								}
							}
						}
					}
				}

				offsets = SpriteLoader.getInstance().rowScales.get(resolvedSpriteId);
				useAltOffset = SpriteLoader.getInstance().palettes.contains(resolvedFlags << 16 | resolvedSpriteId);

				// For a selected owner with a positive id, a successful load plays the sprite's
				// sound by id and a failed one shows message 6910 through the session.
				if (context != null && context.owner != null && context.owner.selected && resolvedSpriteId > 0) {
					if (frames != null)
						SfxPlayer.playSfx(resolvedSpriteId);
					else
						Globals.session.showNotification(Messages.get(6910));
				}
				// lastSpriteId already holds the new id, so after a failed load later calls skip
				// the reload and keep returning null until the id or flags change again.
				if (frames == null) {
					return null;
				}
			} // end lastSpriteId changed block

			if (resolvedSpriteId > 0 && frames != null) {
				// Update fade
				if (fading) {
					// Fade-out: alpha falls linearly over 300 ticks, e.g. 150 elapsed ticks give
					// 255 - 127 = 128. On reaching 0, lastSpriteId is reset to -1 so the next call
					// reloads with the new id.
					float elapsed = TimingCounters.tickStampA - fadeStartTime;
					float duration = 300f;
					alpha = Math.max(0, 255 - (int) ((elapsed / duration) * 255));
					if (alpha <= 0) {
						fading = false;
						lastSpriteId = -1;
					}
				} else {
					// Fade-in: alpha rises from 0 and stays clamped at 255 once 300 ticks have
					// passed, e.g. 150 ticks give 127.
					float elapsed = TimingCounters.tickStampA - fadeStartTime;
					float duration = 300f;
					alpha = Math.min(255, (int) ((elapsed / duration) * 255));
				}

				if (frames != null) {
					// An index past the end steps back 2, e.g. index 5 in a 4-frame set draws
					// frame 3.
					final byte fi = frameIndex >= frames.length ? (byte) (frameIndex - 2) : frameIndex;
					return frames[fi];
				}
			}
		}
		return null;
	}
}
