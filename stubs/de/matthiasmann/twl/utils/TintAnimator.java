// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.utils;

import de.matthiasmann.twl.AnimationState;
import de.matthiasmann.twl.Color;
import de.matthiasmann.twl.Widget;
import de.matthiasmann.twl.model.CallbackSupport;
import de.matthiasmann.twl.renderer.AnimationState.StateKey;
import de.matthiasmann.twl.renderer.Renderer;

/**
 * A colour that a widget is drawn with, fading linearly to a target over a duration. The fade
 * advances when the widget paints; when it ends the fade-done callbacks run.
 */
public class TintAnimator {

    public interface TimeSource {
        void resetTime();

        int getTime();
    }

    /** Measures a fade by the time since a state key of an animation state was last reset. */
    public static class AnimationStateTimeSource implements TimeSource {
        private final AnimationState animState;
        private final StateKey stateKey;

        public AnimationStateTimeSource(AnimationState animState, StateKey stateKey) {
            this.animState = animState;
            this.stateKey = stateKey;
            animState.setAnimationState(stateKey, true);
        }

        public void resetTime() {
            animState.resetAnimationTime(stateKey);
        }

        public int getTime() {
            return animState.getAnimationTime(stateKey);
        }
    }

    private static final class ClockTimeSource implements TimeSource {
        private long start = System.currentTimeMillis();

        public void resetTime() {
            start = System.currentTimeMillis();
        }

        public int getTime() {
            return (int) Math.min(Integer.MAX_VALUE, System.currentTimeMillis() - start);
        }
    }

    private final TimeSource timeSource;
    private final float[] current = { 1, 1, 1, 1 };
    private final float[] from = new float[4];
    private final float[] to = new float[4];
    private int fadeDuration;
    private boolean fadeActive;
    private final CallbackSupport<Runnable> fadeDoneCallbacks = new CallbackSupport<Runnable>();

    public TintAnimator(TimeSource timeSource) {
        this(timeSource, Color.WHITE);
    }

    public TintAnimator(TimeSource timeSource, Color color) {
        if (timeSource == null) {
            throw new NullPointerException("timeSource");
        }
        this.timeSource = timeSource;
        setColor(color);
    }

    public TintAnimator(Widget owner) {
        this(owner, Color.WHITE);
    }

    public TintAnimator(Widget owner, Color color) {
        // owner is ignored and the fade runs on the wall clock; TWL takes the fade's time from the
        // owner widget's GUI.
        this(new ClockTimeSource(), color);
    }

    /** Sets the tint at once and stops any fade. */
    public void setColor(Color color) {
        toFloats(color, current);
        fadeActive = false;
    }

    private static void toFloats(Color c, float[] out) {
        out[0] = c.getRedFloat();
        out[1] = c.getGreenFloat();
        out[2] = c.getBlueFloat();
        out[3] = c.getAlphaFloat();
    }

    public void fadeTo(Color color, int fadeDuration) {
        float[] target = new float[4];
        toFloats(color, target);
        startFade(target, fadeDuration);
    }

    /** Fades to the current colour with zero alpha. */
    public void fadeToHide(int fadeDuration) {
        startFade(new float[] { current[0], current[1], current[2], 0 }, fadeDuration);
    }

    private void startFade(float[] target, int duration) {
        System.arraycopy(current, 0, from, 0, 4);
        System.arraycopy(target, 0, to, 0, 4);
        fadeDuration = Math.max(0, duration);
        timeSource.resetTime();
        fadeActive = true;
        if (fadeDuration == 0) {
            update();
        }
    }

    /** Advances the fade to the time source's present; ends it when the duration has passed. */
    public void update() {
        if (!fadeActive) {
            return;
        }
        int time = timeSource.getTime();
        if (time >= fadeDuration) {
            System.arraycopy(to, 0, current, 0, 4);
            fadeActive = false;
            CallbackSupport.fire(fadeDoneCallbacks);
        } else {
            float t = time / (float) fadeDuration;
            for (int i = 0; i < 4; i++) {
                current[i] = from[i] + (to[i] - from[i]) * t;
            }
        }
    }

    public boolean isFadeActive() {
        return fadeActive;
    }

    public boolean isZeroAlpha() {
        return current[3] <= 0f;
    }

    public boolean hasTint() {
        return fadeActive || current[0] != 1f || current[1] != 1f || current[2] != 1f || current[3] != 1f;
    }

    public void addFadeDoneCallback(Runnable cb) {
        fadeDoneCallbacks.add(cb);
    }

    public void removeFadeDoneCallback(Runnable cb) {
        fadeDoneCallbacks.remove(cb);
    }

    /** Updates the fade and pushes the tint; the caller pops it after painting. */
    public void paintWithTint(Renderer renderer) {
        update();
        renderer.pushGlobalTintColor(current[0], current[1], current[2], current[3]);
    }
}
