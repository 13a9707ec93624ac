package com.dortarix.switch_.u.final_.debugconsole.commands;

import com.dortarix.switch_.ui.handlers.CommandHandler;
import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;
import com.dortarix.switch_.render.Globals;

public final class LogoutCommand extends CommandHandler {

    public LogoutCommand() {
        super("logout");
    }

    @Override
    protected final void execute(final String[] args) {
        // Missing platform info counts as logged off, so logoff is called only on an existing
        // session that is not logged off.
        if (Globals.platformInfo == null || Globals.platformInfo.isLoggedOff()) {
            DebugConsole.getInstance().println("Already logged off nub.");
        } else {
            DebugConsole.getInstance().println("console logoff");
            Globals.platformInfo.logoff();
        }

    }
}
