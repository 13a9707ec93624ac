// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.renderer;

import java.util.HashMap;

/** Read side of a widget's state flags, as images and fonts see it. */
public interface AnimationState {

    boolean getAnimationState(StateKey state);

    int getAnimationTime(StateKey state);

    boolean getShouldAnimateState(StateKey state);

    final class StateKey {
        private static final HashMap<String, StateKey> KEYS = new HashMap<String, StateKey>();
        private final String name;

        private StateKey(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public static StateKey get(String name) {
            synchronized (KEYS) {
                StateKey key = KEYS.get(name);
                if (key == null) {
                    key = new StateKey(name);
                    KEYS.put(name, key);
                }
                return key;
            }
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
