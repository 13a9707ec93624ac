/*
 * Console command "cmd" that relays its arguments to the session as a chat line prefixed with
 * "//".
 */
package com.dortarix.switch_.u.final_.debugconsole.commands;

import com.dortarix.switch_.ui.handlers.CommandHandler;
import com.dortarix.switch_.render.Globals;

public final class SendServerCommand extends CommandHandler {

    public SendServerCommand() {
        super("cmd");
    }

    @Override
    protected final void execute(final String[] args) {
        String cmd = "";

        // joins the arguments after the command name with single spaces
        for (int i = 1; i < args.length; i++) {
            cmd += args[i];
            if (i != args.length - 1) {
                cmd += " ";
            }
        }

        // With no arguments the joined text is empty and nothing is sent; "cmd give 5" sends
        // "//give 5".
        if (cmd.length() != 0) {
            Globals.session.sendNormalChat("//" + cmd);
        }
    }
}
