/*
 * Animates sprites and shader settings in two ways. The static helpers build Universal Tween
 * Engine timelines of set and to tweens keyed by numeric tween types. They start them on
 * Globals.screenHost.tweenManager, which advances them from then on, so any timeline returned is
 * already started. The instance methods move the target's offsetX in fixed steps: they schedule a
 * runnable through ThreadManager every frameDelay, and each run schedules the next by calling its
 * own method again until an end condition clears running. task keeps only the most recently
 * scheduled future.
 */
package com.dortarix.switch_.ui.animation;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Linear;

import com.dortarix.switch_.display.ThreadManager;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.sprite.ShaderSettings;
import com.dortarix.switch_.sprite.Sprite2;

import java.util.concurrent.ScheduledFuture;

public class AnimationController {
    private final Sprite2 target;
    private long startedAt = 0;
    private long elapsedTime = 0;
    private ScheduledFuture task;
    /**
     * This is the delay passed to scheduleDelayed between steps; it is shared by all instances.
     */
    private static int frameDelay = 20;
    private static int holdDelay = 40;
    private boolean running = false;

    public AnimationController(Sprite2 target) {
        this.target = target;
    }

    public static Timeline createFadeIn(Sprite2 target, int margin, int duration) {
        // Passing 16 starts tween type 11 at getHeight2() minus 16.
        return buildFade(target, margin, duration, 16);
    }

    public static void tweenPosition(ShaderSettings target, float duration, float newV) {
        Timeline
            .createSequence()
            .push(Tween.to(target, 4, duration)
                    .target(newV))
            .start(Globals.screenHost.tweenManager);
    }

    public static void pulse(ShaderSettings target, float minV, float maxV) {
        // Jumps to minV, rises to maxV over 0.3 s, then repeatYoyo plays the sequence back once
        // after a 0.5 s pause.
        Timeline
            .createSequence()
            .push(Tween.set(target, 4).target(minV))
            .push(Tween.to(target, 4, .3f).target(maxV))
            .repeatYoyo(1, 0.5f)
            .start(Globals.screenHost.tweenManager);
    }

    public static void fadeTo(Sprite2 target, int newSA, float duration) {
        Timeline.createSequence()
            .push(Tween.to(target, 13, duration)
                    .target(newSA))
            .start(Globals.screenHost.tweenManager);
    }

    /**
     * Takes the Sprite2 from the ax package, not the imported one. It sets type 10 to four zeros,
     * tweens the fourth value to 1 and back in 0.05 s each, then pauses for pauseMs converted to
     * seconds. The group repeats repeat times with a 0.05 s gap.
     */
    public static void flash(com.dortarix.ax.sprite.Sprite2 target, int duration, int repeat, int pauseMs) {
        Timeline
            .createSequence()
            .beginSequence()
            .push(Tween.set(target, 10).target(0, 0, 0, 0))
            .push(Tween.to(target, 10, .05f)
                    .target(0, 0, 0, 1))
            .push(Tween.to(target, 10, .05f)
                    .target(0, 0, 0, 0))
            .pushPause((float) pauseMs / 1000f)
            .end()
            .repeat(repeat, .05f)
            .start(Globals.screenHost.tweenManager);

    }

    public static void tweenWithEase(ShaderSettings target, float duration, int newV) {
        Timeline.createSequence()
            .push(Tween.to(target, 2, duration)
                    .target(newV)
                    .ease(Linear.INOUT))
            .start(Globals.screenHost.tweenManager);
    }

    /**
     * Waits delay seconds, then tweens type 9 to newVal over 0.4 s.
     */
    public static void delayedTween(Sprite2 target, float newVal, float delay) {
        Timeline.createSequence()
            .delay(delay)
            .push(Tween.to(target, 9, .4f)
                    .target(newVal))
            .start(Globals.screenHost.tweenManager);
    }

    private static Timeline buildFade(Sprite2 target,
                                      int margin,
                                      int duration,
                                      int horizontalMarginLeft) {
        // The set tweens apply instantly and in order. The nested sequence then tweens type 9 to 1
        // over 0.4 s, followed by type 6 to (0, 0) over 0.5 s. Finally type 11 goes to half of
        // getHeight2(). The first type 11 value is getHeight2() minus horizontalMarginLeft.
        return Timeline.createSequence()
            .push(Tween.set(target, 3)
                    .target(margin, duration))
            .push(Tween.set(target, 8)
                    .target(.97f, 0, .94f, 0))
            .push(Tween.set(target, 6)
                    .target(1, 1))
            .push(Tween.set(target, 11)
                    .target(target.getHeight2() - horizontalMarginLeft))
            .beginSequence()
                .push(Tween.to(target, 9, .4f).target(1))
                .push(Tween.to(target, 6, .5f).target(0, 0))
            .end()
            .push(Tween.set(target, 11)
                    .target(target.getHeight2() / 2))
            .start(Globals.screenHost.tweenManager);
    }

    public static Timeline createFadeOut(Sprite2 target, int margin, int duration) {
        // This is buildFade with 16 as the margin, with these differences: type 6 starts at (0, 0)
        // and rises to (1, 1) before type 9 falls to 0, and the fourth type 8 value is 1.
        return Timeline.createSequence()
            .push(Tween.set(target, 3)
                    .target(margin, duration))
            .push(Tween.set(target, 8)
                    .target(.97f, 0, .94f, 1))
            .push(Tween.set(target, 6)
                    .target(0, 0))
            .push(Tween.set(target, 11)
                    .target(target.getHeight2() - 16))
            .beginSequence()
                .push(Tween.to(target, 6, .5f).target(1, 1))
                .push(Tween.to(target, 9, .4f).target(0.0f))
            .end()
            .push(Tween.set(target, 11)
                    .target(target.getHeight2() / 2))
            .start(Globals.screenHost.tweenManager);
    }

    public static void blink(Sprite2 target, int min_a, int repeat, int duration_ms) {
        // Each cycle snaps type 13 to 255, goes to min_a and back again, each leg lasting
        // duration_ms in seconds. Cycles repeat with half a leg as the gap; for example, 200 ms
        // legs give a 0.1 s gap.
        Timeline.createSequence()
            .beginSequence()
            .push(Tween.set(target, 13)
                    .target(255))
            .push(Tween.to(target, 13, (float) duration_ms / 1000f)
                    .target(min_a))
            .push(Tween.to(target, 13, (float) duration_ms / 1000f)
                    .target(255))
            .end()
            .repeat(repeat, (float) (duration_ms / 2f) / (float) 1000f)
            .start(Globals.screenHost.tweenManager);
    }

    public static void delayedFadeIn(Sprite2 target, float value, float delay) {
        // Runs two 0.4 s tweens of type 9 back to back, first to value and then to 1.
        Timeline.createSequence()
            .delay(delay)
            .push(Tween.to(target, 9, .4f).target(value))
            .push(Tween.to(target, 9, .4f).target(1))
            .start(Globals.screenHost.tweenManager);
    }

    public static void delayedBlink(Sprite2 target,
                 int min_a,
                 int startDelay,
                 int repeat,
                 int duration_ms) {
        // Runs the same cycle as blink, but first waits startDelay converted from milliseconds to
        // seconds.
        Timeline.createSequence()
            .delay((float) startDelay / 1000f)
            .beginSequence()
            .push(Tween.set(target, 13)
                    .target(255))
            .push(Tween.to(target, 13, (float) duration_ms / 1000f)
                    .target(min_a))
            .push(Tween.to(target, 13, (float) duration_ms / 1000f)
                    .target(255))
            .repeat(repeat, (float) (duration_ms / 2f) / (float) 1000f)
            .end()
            .start(Globals.screenHost.tweenManager);
    }

    public static Timeline createFadeInWithMargin(Sprite2 target, int margin, int duration) {
        // buildFade's first type 11 value becomes getHeight2() - (getHeight2() - 8) = 8.
        return buildFade(target, margin, duration, target.getHeight2() - 8);
    }

    public Sprite2 getTarget() {
        return target;
    }

    public void scrollBy(final int amount) {
        // running is set before scheduling and is cleared only by a run that reaches its end.
        running = true;
        task = ThreadManager.getInstance().scheduleDelayed(new Runnable() {
            public final void run() {
                // Stops only once offsetX has passed minus the full width. With width 100 and
                // amount -10 starting from 0, the chain stops when a run sees -110.
                if (target.offsetX < -target.getWidth2()) {
                    running = false;
                    return;
                }
                target.offsetX += amount;
                // Beyond minus half the width, each step also adds 2 to offsetY.
                if (target.offsetX < -(target.getWidth2() / 2)) {
                    target.offsetY += 2;
                }
                scrollBy(amount);
            }
        }, frameDelay);
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void stepTowards(final int step, final int end) {
        running = true;
        task = ThreadManager.getInstance().scheduleDelayed(new Runnable() {
            public final void run() {
                // If offsetX is already at or beyond end, the chain stops without moving.
                if (target.offsetX >= end) {
                    running = false;
                    return;
                }
                // The last step is clamped so offsetX lands exactly on end. From 170 with step 6
                // and end 180, it moves to 176 and then straight to 180.
                if (target.offsetX + step >= end) {
                    target.offsetX = end;
                    running = false;
                    return;
                }
                target.offsetX += step;
                stepTowards(step, end);
            }
        }, frameDelay);
    }

    public void stepDown(final int step, final int end) {
        running = true;
        task = ThreadManager.getInstance().scheduleDelayed(new Runnable() {
            public final void run() {
                if (target.offsetX <= end) {
                    running = false;
                    return;
                }
                // Mirrors stepTowards: when the next step would pass end, offsetX is set to end
                // and the chain stops.
                if (target.offsetX - step <= end) {
                    target.offsetX = end;
                    running = false;
                    return;
                }
                target.offsetX -= step;
                stepDown(step, end);
            }
        }, frameDelay);
    }

    public boolean isRunning() {
        return running;
    }

}
