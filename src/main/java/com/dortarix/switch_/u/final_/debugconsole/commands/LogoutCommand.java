package com.dortarix.switch_.u.final_.debugconsole.commands;

import com.dortarix.switch_.ui.handlers.CommandHandler;
import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;
import com.dortarix.switch_.render.Globals;
import com.dortarix.switch_.strictfp_.net.client.GameConnection;

public final class LogoutCommand extends CommandHandler {

    public LogoutCommand() {
        super("logout");
    }

    @Override
    protected final void execute(final String[] args) {
        // Missing platform info or a closed connection counts as logged off, so only a connected
        // session is sent back to the login screen.
        if (Globals.session == null || Globals.session.getConnectionState() == GameConnection.ConnectionState.DISCONNECTED) {
            DebugConsole.getInstance().println("Already logged off nub.");
        } else {
            DebugConsole.getInstance().println("console logoff");
            Globals.session.returnToLogin();
        }

    }
}
