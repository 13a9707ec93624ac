package com.dortarix.client.display.keyboard;

/**
 * Told by KeyboardHeightProvider when the soft keyboard's height changes.
 */
public interface KeyboardHeightListener
{
    /**
     * @param height        the keyboard height in pixels, 0 when the keyboard is closed
     * @param orientation   the screen orientation at the time of the change
     */
    void onKeyboardHeightChanged(int height, int orientation);
}
