/*
 * Console command "mini" that flips the debug console singleton's miniMode flag and then
 * invalidates the console's layout, so each call switches the mode on or off.
 */
package com.dortarix.switch_.u.final_.debugconsole.commands;

import com.dortarix.switch_.ui.handlers.CommandHandler;
import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;

public final class MiniToggleCommand extends CommandHandler {

    public MiniToggleCommand() {
        super("mini");
    }

    @Override
    protected final void execute(final String[] args) {
        DebugConsole.getInstance().miniMode = !DebugConsole.getInstance().miniMode;
        DebugConsole.getInstance().invalidateLayout();
    }
}
