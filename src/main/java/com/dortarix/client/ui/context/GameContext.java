/*
 * A lazily created singleton that holds one default SpriteBatch shader. The shader is built in the
 * field initializer, so the first get() call compiles it and needs a current GL context.
 */
package com.dortarix.client.ui.context;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Render state that the scenes share: one sprite shader for all their batches. Built on first use,
 * which must be on the GL thread.
 */
public final class GameContext {
    private static GameContext instance;

    /**
     * Nothing here disposes it, so it lives as long as the singleton.
     */
    public final ShaderProgram batchShader = SpriteBatch.createDefaultShader();

    private GameContext() {
    }

    public static GameContext get() {
        if (instance == null) {
            instance = new GameContext();
        }
        return instance;
    }
}
