/*
 * Base class for a timed group of AnimatedSprite effects. Each draw on pass 0, and each drawAll
 * call, reads TimingCounters.tickStampA and passes the ticks since the last stamp to
 * updateEffects. That method advances active sprites and resets inactive ones that have not
 * finished playing. Once every sprite is inactive and the elapsed total exceeds the timeout, it
 * marks the group finished and disposes it. Subclasses add effects and settings in init, draw
 * decals in render3D and release resources in dispose; the optional first and second layer
 * entities supply layout state used for placement.
 */
package com.dortarix.switch_.u.l.animation;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatchExt;
import com.badlogic.gdx.utils.Disposable;
import com.dortarix.ax.util.TimingCounters;
import com.dortarix.switch_.battle.context.PartyPokemon;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.Sprite2;
import com.dortarix.client.ui.scene.actor.BattleActor;
import com.dortarix.switch_.ui.animation.AnimatedSprite;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class EffectGroup implements Disposable {
    private static final Logger LOGGER = LoggerFactory.getLogger(EffectGroup.class);

    /**
     * Package-visible list; subclasses fill it through addEffect, usually from init.
     */
    List<AnimatedSprite> effects = new ArrayList<>();

    private PartyPokemon firstLayer, secondLayer;

    private boolean finished = false;
    private boolean started = false;
    /**
     * Running sum of every delta passed to updateEffects, compared against timeout.
     */
    private long elapsed = 0l;
    /**
     * Minimum run time in tick units before the group may finish; 200 unless setTimeout changes
     * it.
     */
    private int timeout = 200;
    private boolean looping = false;
    private boolean skippable = true;

    /**
     * -1 means no stamp has been recorded yet; the first update stores the current stamp and sees
     * a delta of 0, so nothing advances on that first frame.
     */
    private long lastTime = -1;

    public EffectGroup() {
        finished = false;
    }

    public EffectGroup(PartyPokemon firstLayer, PartyPokemon secondLayer) {
        this.firstLayer = firstLayer;
        this.secondLayer = secondLayer;
        this.finished = false;
    }

    public void draw(SpriteBatch batch, int pass) {

        // Only pass 0 advances time, so several passes drawn in one frame produce a single update.
        if(pass == 0) {
            long now = TimingCounters.tickStampA;

            if (lastTime == -1) {
                lastTime = now;
            }

            long delta = now - lastTime;

            // A zero or negative delta skips the update and keeps the old lastTime.
            if (delta > 0) {
                updateEffects(delta);
                lastTime = now;
            }
        }

        for(AnimatedSprite effect: effects) {
            effect.drawFrame(pass, batch);
        }
    }

    public void clear() {
        effects.clear();
    }

    public void render3D(DecalBatchExt decalBatch, BattleActor actor){}

    /**
     * An empty effect list counts as all inactive, so an empty group finishes as soon as elapsed
     * passes the timeout.
     */
    public void updateEffects(long delta) {
        elapsed += delta;

        int inactive = 0;
        for(AnimatedSprite effect: effects) {
            if(!effect.isActive()) {
                // An inactive sprite that has not finished playing is reset but still counts as
                // inactive for this update.
                if(!effect.isFinishedPlaying()) {
                    effect.reset();
                }

                inactive++;
            } else {
                effect.advance(delta);
                effect.tick();
                effect.setOffset(TimingCounters.tickStampA);
            }
        }

        // all effects are done and the minimum run time has passed
        if(!finished && inactive == effects.size() && elapsed > timeout) {
            // Example with timeout 200: deltas of 100 and 100 give elapsed 200, which is not above
            // 200; a further delta of 16 gives 216 and finishes the group.
            finished = true;
            // Zeroing timeout lets isFinished, which also requires elapsed > timeout, return true
            // right away.
            timeout = 0;
            this.dispose();
        }
    }

    public PartyPokemon getSecondLayer() {
        return secondLayer;
    }

    public PartyPokemon getFirstLayer() {
        return firstLayer;
    }

    public boolean isFinished() {
        // True only after updateEffects has set finished.
        return finished && elapsed > timeout;
    }

    /**
     * Marks whether the player may skip the scene; a script-started scene passes false.
     */
    public EffectGroup setSkippable(boolean skippable) {
        this.skippable = skippable;
        return this;
    }

    public void setLooping(boolean loop) {
        looping = loop;
    }

    @Override
    public void dispose() {

    }

    /**
     * Uses the same time step as draw on pass 0, but draws every effect only at pass 1.
     */
    public void drawAll(SpriteBatch batch) {
        long now = TimingCounters.tickStampA;

        if (lastTime == -1) {
            lastTime = now;
        }

        long delta = now - lastTime;

        if (delta > 0) {
            updateEffects(delta);
            lastTime = now;
        }

        for (AnimatedSprite effect : effects) {
            effect.drawFrame(1, batch);
        }
    }

    public Sprite2 getSecondLayerState() {
        return secondLayer == null? Sprite2.EMPTY: secondLayer.battleLayout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void addEffect(AnimatedSprite effect) {
        effects.add(effect);
    }

    public long getElapsed() {
        return elapsed;
    }

    public EffectGroup init(boolean first) {
        return this;
    }

    public Sprite2 getFirstLayerState() {
        return firstLayer == null? Sprite2.EMPTY: firstLayer.battleLayout;
    }

    public boolean isFirstLayerDefault() {
        // Requires a non-null first layer, because getFirstLayer is dereferenced directly.
        return getFirstLayer().side == Globals.battleState.getOwnSide();
    }

    /**
     * Example with offsetX 100 and buffer 8: on the own side the result is 92, otherwise 100 + 32
     * + 8 = 140.
     */
    public int computeOffset(int buffer) {
        return isFirstLayerDefault()?
                getFirstLayerState().offsetX - buffer:
                getFirstLayerState().offsetX + 32 + buffer;
    }
}
