/*
 * Reports whether a game key is held by asking the shared input handler in Globals. Until that
 * handler exists, every key reads as not pressed.
 */
package com.dortarix.client.input.gamepad;

import com.dortarix.switch_.render.Globals;

/**
 * Whether a game key is held on a game controller. ControllerKeyMapper passes controller buttons
 * and axes to the InputHandler as key events, so the held state is the InputHandler's.
 */
public final class GamepadState {
    private GamepadState() {
    }

    public static boolean isPressed(int key) {
        return Globals.inputHandler != null && Globals.inputHandler.isKeyDown(key);
    }
}
