// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl;

import java.util.HashMap;

/** A widget's state flags (hover, pressed, ...), with the time each last changed. */
public class AnimationState implements de.matthiasmann.twl.renderer.AnimationState {

    private final AnimationState parent;
    private final HashMap<StateKey, long[]> states = new HashMap<StateKey, long[]>();

    public AnimationState(AnimationState parent) {
        this.parent = parent;
    }

    public AnimationState() {
        this(null);
    }

    public void setAnimationState(StateKey key, boolean active) {
        long[] s = states.get(key);
        if (s == null) {
            if (!active) {
                return;
            }
            s = new long[] { 0, System.currentTimeMillis() };
            states.put(key, s);
        }
        if ((s[0] != 0) != active) {
            s[0] = active ? 1 : 0;
            s[1] = System.currentTimeMillis();
        }
    }

    public void resetAnimationTime(StateKey key) {
        long[] s = states.get(key);
        if (s != null) {
            s[1] = System.currentTimeMillis();
        }
    }

    @Override
    public boolean getAnimationState(StateKey key) {
        long[] s = states.get(key);
        if (s != null) {
            return s[0] != 0;
        }
        return parent != null && parent.getAnimationState(key);
    }

    @Override
    public int getAnimationTime(StateKey key) {
        long[] s = states.get(key);
        if (s == null) {
            return parent != null ? parent.getAnimationTime(key) : 0;
        }
        // Wall-clock time here, whereas TWL measures from its GUI's frame time.
        return (int) Math.min(Integer.MAX_VALUE, System.currentTimeMillis() - s[1]);
    }

    @Override
    public boolean getShouldAnimateState(StateKey key) {
        // Fixed true, whereas TWL returns a per-key flag and falls back to the parent.
        return true;
    }
}
