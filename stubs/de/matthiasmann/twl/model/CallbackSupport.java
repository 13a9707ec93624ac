// Stand-in for TWL (de.matthiasmann.twl), written from the callers in this tree.
package de.matthiasmann.twl.model;

import java.util.ArrayList;

/** A list of listeners that may change while they are being notified. */
public class CallbackSupport<T> {
    /**
     * TWL's CallbackSupport is static helpers over callback arrays; this stub keeps one list per
     * object.
     */
    private final ArrayList<T> callbacks = new ArrayList<T>();

    public void add(T callback) {
        if (callback == null) {
            throw new NullPointerException("callback");
        }
        callbacks.add(callback);
    }

    public void remove(T callback) {
        callbacks.remove(callback);
    }

    public void clear() {
        callbacks.clear();
    }

    public boolean isEmpty() {
        return callbacks.isEmpty();
    }

    @SuppressWarnings("unchecked")
    public T[] snapshot(T[] empty) {
        return callbacks.toArray(empty);
    }

    /** Runs each Runnable once, in the order they were added. */
    public static void fire(CallbackSupport<Runnable> cbs) {
        for (Runnable r : cbs.snapshot(new Runnable[0])) {
            r.run();
        }
    }
}
