/*
 * Android input handler: shouldRepeat maps the game's key index to a libGDX key code with
 * KeyMapper and asks Gdx.input whether it is still held, the constructor runs
 * ControllerSetup.init, and the on-screen keyboard request does nothing.
 */
package com.dortarix.client;

import com.badlogic.gdx.Gdx;
import com.dortarix.client.display.KeyMapper;
import com.dortarix.client.movement.gamepad.ControllerSetup;
import com.dortarix.client.render.input.InputHandler;

import de.matthiasmann.twl.EditField;

public class AndroidInput extends InputHandler {
    public AndroidInput() {
        ControllerSetup.init();
    }

    @Override
    public boolean shouldRepeat(int keyIndex) {
        int newKeyIndex = KeyMapper.toGdxKey(keyIndex);
        return Gdx.input.isKeyPressed(newKeyIndex);
    }

    @Override
    public void showOnScreenKeyboard(EditField editfield) {
    }
}
