package com.dortarix.switch_.u.final_.view.window;

/**
 * Callback passed to the windows opened by a {@link ComponentHost}.
 */
public abstract class Handler {
    /**
     * Called with a value from the opened window.
     *
     * @param selectedIndex the value reported by the window
     */
    public abstract void handle(byte selectedIndex);
}
