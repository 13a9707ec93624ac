/*
 * Timed tile overlay that plays a charge animation from an AnimatedTile, choosing a frame state
 * from the ticks elapsed since construction. The constructor plays a sound. For animations with
 * layer bit 512, it also attaches a second-phase copy to the tile on the right, and that copy
 * reads frames offset by 2. draw stacks up to two upper layers (bits 256 and 512) on non-zero
 * passes and the base frame on pass 0. Each layer can be topped with a per-kind player sprite when
 * sprite detail is above 0.
 */
package com.dortarix.switch_.u.l.animation.overlay;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.dortarix.ax.super_.tile.AnimatedTile;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.map.Tile;
import com.dortarix.switch_.render.Globals;
import com.dortarix.client.ui.settings.Prefs;

public class ChargeEffect extends Effect {

	/**
	 * Captured when the object is created; every timing check measures from it.
	 */
	private final long startTime = TimingCounters.tickStampA;

	private MapObject owner;
	private AnimatedTile animation;
	private boolean secondPhase = false;
	/**
	 * When true, isFinished never returns true, and the slow sequence stays at state 2 after 600
	 * ticks.
	 */
	private boolean skipped = false;

	private boolean fast;

	public ChargeEffect(MapObject owner, Tile tile, AnimatedTile animation, boolean fast) {
		this(owner, tile, animation, fast, false, false);
	}

	public ChargeEffect(MapObject owner, Tile tile, AnimatedTile animation, boolean fast, boolean skipped) {
		this(owner, tile, animation, fast, skipped, false);
	}

	public ChargeEffect(MapObject owner, Tile tile, AnimatedTile animation, boolean fast, boolean skipped, boolean secondPhase) {
		this.owner = owner;
		this.animation = animation;
		this.fast = fast;
		this.skipped = skipped;
		this.secondPhase = secondPhase;

		// wide animations place their second half on the tile to the right
		if (!secondPhase && (animation.layer & 512) != 0) {
			// Only the first phase spawns a partner; the partner is built with secondPhase true,
			// so the chain stops at one extra tile.
			Tile nextTile = owner.getNativeAt(tile.getLocalX() + 1, tile.getLocalY(), 0);
			nextTile.addEffect(new ChargeEffect(owner, nextTile, animation, fast, skipped, true));
		}

		// Layer bit 1 selects one sound whatever fast is; otherwise fast chooses between the other
		// two.
		int soundId = (animation.layer & 0x1) != 0? 0x00000687: !fast? 0x00000685: 0x00000686;
		Globals.soundManager.playSoundEffectMuted((byte) 2, (short) soundId, true);
	}
	@Override
	public boolean isFinished() {
		// Lifetime is 500 ticks when fast and 720 otherwise.
		return !skipped && TimingCounters.tickStampA - startTime > (fast? 500: 720);
	}

	@Override
	public void draw(SpriteBatch batch, int pass, int x, int y) {

		int state = 1;
		long elapsed = TimingCounters.tickStampA - startTime;

		// Fast sequence: state 2 before 380 ticks, the default 1 from 380 to 439, then 0; e.g.
		// elapsed 400 gives 1.
		if(fast) {
			if (elapsed < 380) {
				state = 2;
			} else if (elapsed >= 440) {
                if(elapsed < 500) {
                    state = 0;
                } else {
                    state = 0;
                }
            }
		} else {
			// Slow sequence: 0 before 60, 1 from 60 to 119, 2 from 120 to 599, then 2 if skipped,
			// otherwise 1 until 659 and 0 from 660.
			if (elapsed < 60) {
				state = 0;
			} else if (elapsed >= 120) {
				if (elapsed < 600) {
					state = 2;
				} else if (skipped) {
					state = 2;
				} else if (elapsed >= 660) {
                    if(elapsed < 720) {
                        state = 0;
                    } else {
                        state = 0;
                    }
                }
			}
		}

		// The batch color is left at Prefs.tint after this method, including on early returns.
		batch.setColor(Prefs.tint);

        // Bit 256 layer: reads region state * 2, drawn 16 below y on non-zero passes, then
        // increments state for later layers; e.g. state 2 reads region 4 and leaves state 5.
        if((animation.layer & 256) != 0) {
            state = state * 2 + 0;

            TextureRegion region = animation.getRegion(state);

            // A missing region ends the whole draw, so the later layers and the base frame are
            // skipped too.
            if(region == null)
                return;

            if(pass != 0) {
                batch.draw(region, x, y - 16);

                // Overlay sprites draw in white, then the batch color goes back to
                // Prefs.tint for later draws.
                if(Prefs.spriteDetail > 0) {
                    // The sprite key combines the animation index with owner kind times 10000,
                    // e.g. index 5 and kind 3 give 30005.
                    Sprite sprite = Globals.playerSprites.getSprite(animation.index + owner.getKind() * 10000, state);

                    if (sprite != null) {
                        batch.setColor(Color.WHITE);
                        sprite.setX(x);
                        sprite.setY(y - 16);
                        sprite.draw(batch);
                        batch.setColor(Prefs.tint);
                    }
                }
            }

            state++;
        }

        // Bit 512 layer multiplies state by 4 and adds 2 for the second phase; continuing the
        // example, state 5 reads region 20 or 22 and leaves state 21. The player sprite here uses
        // state without that +2.
        if ((animation.layer & 512) != 0) {
            state = state * 4 + 0;

            TextureRegion region = animation.getRegion(state + (secondPhase? 2: 0));

            if (region == null) {
                return;
            }

            if(pass != 0) {
                batch.draw(region, x, y - 16);

                if(Prefs.spriteDetail > 0) {
                    Sprite sprite = Globals.playerSprites.getSprite(animation.index + owner.getKind() * 10000, state);

                    if (sprite != null) {
                        batch.setColor(Color.WHITE);
                        sprite.setX(x);
                        sprite.setY((y - 16));
                        sprite.draw(batch);
                        batch.setColor(Prefs.tint);
                    }
                }
            }

            state++;
        }

        // The base frame is drawn only on pass 0, so non-zero passes end here.
        if(pass != 0)
            return;

        // The base frame uses the state left by the layers above, plus the second-phase offset,
        // and is drawn at y itself; a null region still lets the player sprite draw.
        TextureRegion region = animation.getRegion(state + (secondPhase? 2: 0));

        if (region != null) {
            batch.draw(region, x, y);
        }

        if(Prefs.spriteDetail > 0) {
            Sprite sprite = Globals.playerSprites.getSprite(animation.index + owner.getKind() * 10000, state + (secondPhase ? 2 : 0));

            if (sprite != null) {
                batch.setColor(Color.WHITE);
                sprite.setX(x);
                sprite.setY(y);
                sprite.draw(batch);
                batch.setColor(Prefs.tint);
            }
        }
    }
}
