/*
 * Registers as "fps" and prints libGDX's frames-per-second count, which the library refreshes
 * about once a second.
 */
package com.dortarix.client.ui.gui.hud.panels.admin.console.commands;

import com.badlogic.gdx.Gdx;
import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;
import com.dortarix.switch_.ui.handlers.CommandHandler;

/**
 * "fps": prints the current frame rate.
 */
public final class ToolCommand extends CommandHandler {

    public ToolCommand() {
        super("fps");
    }

    @Override
    protected final void execute(final String[] args) {
        DebugConsole.getInstance().println("fps = " + Gdx.graphics.getFramesPerSecond());
    }
}
