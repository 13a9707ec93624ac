/*
 * Plays a sprite frame sequence as an effect group, starting it lazily on the first draw if init
 * has not been called.
 */
package com.dortarix.switch_.u.l.animation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.switch_.ui.animation.AnimatedSprite;
import com.dortarix.switch_.sprite.Sprite2;

public class SequenceScene extends EffectGroup {
    private Sprite2[] frames;
    private boolean started2 = false;
    private int duration = 125;
    private int baseY, baseX;

    public SequenceScene(Sprite2[] frames, int y, int x) {
        super(null, null);

        this.frames = frames;
        this.baseY = y;
        this.baseX = x;
    }

    /**
     * Per-frame duration, read in init, so it only takes effect if set before init runs, whether
     * init is called directly or through the first draw.
     */
    public SequenceScene setDuration( int duration ) {
        this.duration = duration;
        return this;
    }

    @Override
    public void drawAll(SpriteBatch spriteBatch) {
        if (!started2) {
            init(true);
        }

        super.drawAll(spriteBatch);
    }

    @Override
    public EffectGroup init(boolean force) {
        this.started2 = true;

        // Total length is per-frame duration times frame count, e.g. 125 × 4 frames = 500; the
        // sequence is placed 45 from the given y.
        int y = baseY + 45, x = baseX + (0), duration2 = duration * frames.length;
        this.addEffect(new RepeatingSequence(frames, duration2, duration, y, x));

        return super.init(force);
    }

    final class RepeatingSequence extends AnimatedSprite {
        public RepeatingSequence(Sprite2[] frames, int duration2, int duration, int y, int x) {
            super( frames, 0, duration2, 0, duration, y, x);
        }

        @Override
        public final void updateFrame() {
            if( isStarted() ) {
                // Each update while started shifts the sprite by -1 through movePosition before
                // advancing the frame.
                movePosition( -1 );

                super.updateFrame();
            }
        }
    }
}
