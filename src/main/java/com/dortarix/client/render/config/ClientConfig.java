/*
 * An abstract base for per-platform settings. It holds two public fields that other code writes
 * and reads, and a feature query that answers false for every feature unless a subclass overrides
 * it.
 */
package com.dortarix.client.render.config;

import com.badlogic.gdx.graphics.g3d.Environment;

/**
 * The platform's settings held in Globals.config: the fatal error message the listener shows
 * instead of the game, the light the 3D previews use, and the features this platform offers.
 */
public abstract class ClientConfig
{
    /** Set on a fatal error; the game stops drawing and shows it. */
    public String errorMessage;
    /**
     * GameListener.create replaces this with full-strength white ambient light.
     */
    public Environment effectSettings;

    /** Feature 1 is the contest view; a platform that offers none answers false. */
    public boolean hasFeature(byte feature)
    {
        return false;
    }
}
