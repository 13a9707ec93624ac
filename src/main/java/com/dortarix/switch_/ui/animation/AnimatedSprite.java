/*
 * Plays a time-driven sprite animation that can own child animations. Time enters through advance,
 * which adds to the clock of this sprite and of every child. Once at least tickInterval has built
 * up, tick brings the frame index up to date and ticks the children. It then marks a non-looping
 * sprite finished once its window, from startTime to startTime plus duration, has passed.
 * drawFrame renders the current frame only on the matching layer and only while the sprite is
 * inside that window.
 */
package com.dortarix.switch_.ui.animation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortarix.switch_.sprite.Sprite2;

import java.util.ArrayList;
import java.util.List;

public class AnimatedSprite {
    private Sprite2[] frames;
    private int startTime;
    private int duration;
    private int frameStep;
    private int frameDuration;
    private int frameIndex;
    private long elapsed;
    protected int played;
    /**
     * Children receive advance, tick, refresh, setOffset and, from a non-looping parent, reset;
     * drawFrame does not draw them.
     */
    List<AnimatedSprite> children = new ArrayList<AnimatedSprite>();
    private long sinceTick = 0;
    protected long offset = 0;
    private boolean finished = false;
    private int tickInterval = 10;
    private boolean started = false;
    private int layer = 1;
    private boolean looping = false;
    private int position;
    private int alpha;

    public AnimatedSprite(Sprite2 sprite, int startTime, int duration, int frameDuration, int position, int alpha) {
        this.frames = new Sprite2[] { sprite };
        this.startTime = startTime;
        this.duration = duration;
        // -1 means no frame stepping: updateFrame then leaves frameIndex where setFrameIndex put
        // it, which is 0 by default.
        this.frameStep = -1;
        this.frameDuration = frameDuration;
        this.position = position;
        this.alpha = alpha;
    }

    public AnimatedSprite(Sprite2[] frames, int startTime, int duration, int frameStep, int frameDuration, int position, int alpha) {
        this.frames = frames;
        this.startTime = startTime;
        this.duration = duration;
        this.frameStep = frameStep;
        this.frameDuration = frameDuration;
        this.position = position;
        this.alpha = alpha;
    }

    public void refresh() {
        for (AnimatedSprite m : children) {
            m.refresh();
        }
    }

    public void drawFrame(int drawLayer, SpriteBatch batch) {
        if (!canDraw()) {
            return;
        }
        // The layer must match, the clock must have reached startTime, the sprite must still be
        // active and the current slot must be non-null. The empty-array check comes before the
        // index is used.
        if (drawLayer == layer && isStarted() && frames.length != 0 && isActive() && frames[frameIndex] != null) {
            frames[frameIndex].drawAt(batch, getPosition(), getAlpha());
        }
    }

    public AnimatedSprite setLayer(int layer) {
        this.layer = layer;
        return this;
    }

    public void movePosition(int amount) {
        this.position += amount;
    }

    /**
     * When not looping, zeroing duration makes isActive false for any elapsed at or past
     * startTime, so drawing stops and the reset cascades to the children. When looping, only the
     * clock is rewound to 0.
     */
    public void reset() {
        if (!looping) {
            this.duration = 0;
            finished = true;
            for (AnimatedSprite m : children) {
                m.reset();
            }
        } else {
            elapsed = 0;
        }
    }

    public Sprite2 getCurrentFrame() {
        return frames[frameIndex];
    }

    public int getFrameTime() {
        // This is negative until the clock reaches startTime; tick's catch-up loop divides it by
        // tickInterval.
        return (int) elapsed - startTime;
    }

    public boolean isStarted() {
        return startTime <= elapsed;
    }

    public void updateFrame() {
        if (isStarted()) {
            // refresh runs once, on the first update after the clock passes startTime.
            if (!started) {
                started = true;
                refresh();
            }
            if (frameStep != -1) {
                // frameStep shifts the sequence by that many frames. For example, frame time 35,
                // frameDuration 10, frameStep 2 and four frames give (35 + 20) / 10 = 5, and 5 % 4
                // = 1.
                frameIndex = ((getFrameTime() + frameStep * frameDuration) / frameDuration) % frames.length;
            }
        }
    }

    public int getAlpha() {
        return alpha;
    }

    public void addAlpha(int amount) {
        alpha += amount;
    }

    public AnimatedSprite addChild(AnimatedSprite s) {
        this.children.add(s);
        return this;
    }

    public boolean canDraw() {
        return true;
    }

    public int getPosition() {
        return position;
    }

    public void draw(SpriteBatch batch) {
        drawFrame(1, batch);
    }

    public Sprite2 getFrame(int i) {
        return frames[i];
    }

    /**
     * elapsed keeps the full amount, while sinceTick only decides when tick does work.
     */
    public void advance(long advance) {
        elapsed += advance;
        sinceTick += advance;
        for (AnimatedSprite m : children) {
            m.advance(advance);
        }
    }

    public void incrementFrameCount() {
        played++;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setOffset(long offset) {
        this.offset = offset;
        for (AnimatedSprite m : children) {
            m.setOffset(offset);
        }
    }

    public int getDuration() {
        return duration;
    }

    public Sprite2[] getFrames() {
        return frames;
    }

    public void tick() {
        if (sinceTick >= tickInterval) {
            // Any remainder is dropped. With interval 10, an advance of 15 runs one tick and
            // restarts the wait from 0, while elapsed keeps all 15.
            sinceTick = 0;
            // played counts tickInterval-sized steps already handled. With startTime 200, elapsed
            // 250 and interval 10, the frame time is 50, so the loop runs until played reaches 5,
            // or stops early if the sprite goes inactive.
            while (played < getFrameTime() / tickInterval && isActive()) {
                updateFrame();
                played++;
            }
            for (AnimatedSprite m : children) {
                m.tick();
            }
            if (isStarted()) {
                updateFrame();
            }
            // finished keeps reset from running twice; a looping sprite is always active and never
            // enters here.
            if (isStarted() && !isActive() && !finished) {
                reset();
            }
        }
    }

    public void setFrameIndex(int i) {
        this.frameIndex = i;
    }

    public boolean isActive() {
        return looping || elapsed < startTime + duration;
    }

    public int getStartTime() {
        return startTime;
    }

    /*
     * Minimum time that must accumulate before the next tick is processed.
     */
    public AnimatedSprite setTickInterval(int tickInterval) {
        this.tickInterval = tickInterval;
        return this;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setPosition(int i) {
        this.position = i;
    }

    public boolean isFinishedPlaying() {
        return finished;
    }
}
