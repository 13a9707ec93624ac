/*
 * Registers under the name "tier" and, when run, prints the session's player tier to the debug
 * console; without a session it prints a red notice instead. Arguments are ignored.
 */
package com.dortarix.client.ui.gui.hud.panels.admin.console.commands;

import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.ui.handlers.CommandHandler;

/**
 * "tier": prints the logged-in player's tier, which gates the GM tools.
 */
public final class AdminCommand extends CommandHandler {

    public AdminCommand() {
        super("tier");
    }

    @Override
    protected final void execute(final String[] args) {
        if (Globals.session == null) {
            DebugConsole.getInstance().printlnColored("Not logged in.", "red");
        } else {
            DebugConsole.getInstance().println("tier = " + Globals.session.getPlayerTier());
        }
    }
}
