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
        private final int id;

        private StateKey(String name, int id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public int getID() {
            return id;
        }

        public static StateKey get(String name) {
            synchronized (KEYS) {
                StateKey key = KEYS.get(name);
                if (key == null) {
                    key = new StateKey(name, KEYS.size());
                    KEYS.put(name, key);
                }
                return key;
            }
        }

        public static int getNumStateKeys() {
            synchronized (KEYS) {
                return KEYS.size();
            }
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
