/*
 * Registers as "timedebug"; each run negates the static GameConfig.timeDebugs flag and prints its
 * new value in green, so two runs restore the starting state. Arguments are ignored.
 */
package com.dortarix.client.ui.gui.hud.panels.admin.console.commands;

import com.dortarix.client.config.GameConfig;
import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;
import com.dortarix.switch_.ui.handlers.CommandHandler;

/**
 * "timedebug": flips the battle timing debug output (client.dev.time_debugs).
 */
public final class DebugCommand extends CommandHandler {

    public DebugCommand() {
        super("timedebug");
    }

    @Override
    protected final void execute(final String[] args) {
        GameConfig.timeDebugs = !GameConfig.timeDebugs;
        DebugConsole.getInstance().printlnColored("time debugs " + GameConfig.timeDebugs, "green");
    }
}
