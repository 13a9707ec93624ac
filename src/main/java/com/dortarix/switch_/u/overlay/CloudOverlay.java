/*
 * Draws a repeating, tinted atlas texture over the whole screen, plus three particle effects. The
 * texture drifts with the tick counter and with the primary map object's movement. Opacity steps
 * by 10 toward 50 while running and toward 0 while paused, and nothing is drawn at 0.
 */
package com.dortarix.switch_.u.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.ax.battle.BlockType;
import com.dortarix.ax.super_.tiles.SpriteAtlas;
import com.dortarix.ax.util.Rng;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.map.MapObject;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.u.l.animation.intro.IntroEffect;
import com.dortarix.client.ui.settings.Prefs;

public final class CloudOverlay extends Overlay {
    private int alpha = 0x0;
    private long lastTick = TimingCounters.tickStampA;
    private long lastSpawn = TimingCounters.tickStampA;
    private MapObject currentMap;
    private int baseX, baseY;

    private IntroEffect[] particles;

    public CloudOverlay(BlockType config, boolean active) {
        super(config, active);
    }

    @Override
    protected final void onInit() {
        this.alpha = (active) ? 50 : 0;
        particles = new IntroEffect[3];
        
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new IntroEffect();
        }
    }

    @Override
    public final void draw(SpriteBatch batch) {
        // Steps happen only once more than 30 ticks have passed, so fading fully out from 50 takes
        // five steps.
        if (lastTick + 30 < TimingCounters.tickStampA) {
            lastTick = TimingCounters.tickStampA;
            if (paused) {
                if (alpha > 0) {
                    alpha -= 10;
                }
            } else {
                if (alpha < 50) {
                    alpha += 10;
                }
            }
        }

        if (alpha > 0) {
            MapObject anchor = Globals.world.getPrimaryObject();
            // Base values are captured only when the anchor changes. baseX holds the variant and
            // baseY the priority, and the offsets below pair them the same way.
            if (anchor != null && currentMap != anchor) {
                currentMap = anchor;
                baseX = currentMap.getVariant();
                baseY = currentMap.getPriority();
            }
            // Until an anchor has been seen, nothing is drawn, though the fade still advances.
            if (currentMap == null) {
                return;
            }

            // Remainders keep their sign, so the draw origin stays within -190..-1 in x and
            // -127..-1 in y, and the 192 extra pixels reach past the far edges. Example: priority
            // up 70 at tick 6000 gives 6 - 36 = -30, which is drawn at -94.
            int toX = ((currentMap.getPriority() - baseY) % 64) - (int) ((TimingCounters.tickStampA / 60) % 64);
            int toY = ((currentMap.getVariant() - baseX) % 64);
            Texture texture = SpriteAtlas.getInstance().texture.getTexture();
            batch.setColor(Prefs.tintColor.cpy().mul(1.f, 1.f, 1.f, alpha / 255f));
            texture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            batch.draw(
                    texture,
                    toX - 64,
                    toY - 64,
                    0,
                    0,
                    128 + 64 + Gdx.graphics.getWidth(),
                    128 + 64 + Gdx.graphics.getHeight()
            );
            batch.setColor(Prefs.defaultTint);

            // After 2500 ticks without a spawn, each particle restarts when Rng.nextIntBelow(100)
            // is below 25; if none does, the check repeats on the next frame.
            if (lastSpawn + 2500 < TimingCounters.tickStampA) {
                for (int i = 0; i < particles.length; i++) {
                    if (Rng.nextIntBelow(100) < 25) {
                        lastSpawn = TimingCounters.tickStampA;
                        particles[i].init(false);
                    }
                }
            }

            for (int i = 0; i < particles.length; i++) {
                particles[i].drawAll(batch);
            }
        }
    }
}
