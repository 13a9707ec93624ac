/*
 * Console command "exit" that prints a farewell line to the debug console and then asks the libGDX
 * application to exit through Gdx.app.exit.
 */
package com.dortarix.switch_.u.final_.debugconsole.commands;

import com.badlogic.gdx.Gdx;
import com.dortarix.switch_.ui.handlers.CommandHandler;
import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;

public final class ExitCommand extends CommandHandler {

    public ExitCommand() {
        super("exit");
    }

    @Override
    protected final void execute(String[] args) {
        DebugConsole.getInstance().println("Bye");
        Gdx.app.exit();
    }
}
