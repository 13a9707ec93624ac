/*
 * Registers as "help" and prints one ">> name" line per handler held by the HandlerRegistry
 * singleton, ignoring arguments; the list includes this command itself when it is registered.
 */
package com.dortarix.client.ui.gui.hud.panels.admin.console.commands;

import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;
import com.dortarix.switch_.ui.handlers.CommandHandler;
import com.dortarix.switch_.ui.handlers.HandlerRegistry;

/**
 * "help": lists the console commands in the order they were registered.
 */
public final class ClientCommand extends CommandHandler {

    public ClientCommand() {
        super("help");
    }

    @Override
    protected final void execute(final String[] args) {
        for (CommandHandler handler : HandlerRegistry.getInstance().handlers) {
            DebugConsole.getInstance().println(">> " + handler.getCommandName());
        }
    }
}
