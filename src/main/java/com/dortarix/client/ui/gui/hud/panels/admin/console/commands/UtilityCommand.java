/*
 * Registers as "clear" and empties the debug console output, ignoring any arguments.
 */
package com.dortarix.client.ui.gui.hud.panels.admin.console.commands;

import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;
import com.dortarix.switch_.ui.handlers.CommandHandler;

/**
 * "clear": empties the console output.
 */
public final class UtilityCommand extends CommandHandler {

    public UtilityCommand() {
        super("clear");
    }

    @Override
    protected final void execute(final String[] args) {
        DebugConsole.getInstance().clear();
    }
}
