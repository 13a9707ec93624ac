// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.utils;

import de.matthiasmann.twl.renderer.AnimationState;
import de.matthiasmann.twl.renderer.AnimationState.StateKey;

/**
 * Chooses one of n+1 alternatives (e.g. font states) from an animation state: the index of the
 * first of the n keys that is set, or n when none is.
 */
public class StateSelect {
    private final StateKey[] keys;

    /**
     * Takes bare state keys, each true when set; TWL's StateSelect takes state expressions.
     */
    public StateSelect(StateKey... keys) {
        this.keys = keys.clone();
    }

    public int getNumExpressions() {
        return keys.length;
    }

    public int evaluate(AnimationState as) {
        if (as != null) {
            for (int i = 0; i < keys.length; i++) {
                if (as.getAnimationState(keys[i])) {
                    return i;
                }
            }
        }
        return keys.length;
    }
}
