/*
 * Console command "mapdebug" that opens a new MapDebuggerFrame by adding it to GameScreen's window
 * list, then sets a 600 by 400 minimum size before calling adjustSize on it.
 */
package com.dortarix.switch_.u.final_.debugconsole.commands;

import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.switch_.u.final_.bX.bM.petition.MapDebuggerFrame;
import com.dortarix.switch_.ui.handlers.CommandHandler;

public final class MapDebugCommand extends CommandHandler {

    public MapDebugCommand() {
        super("mapdebug");
    }

    @Override
    protected final void execute(final String[] args) {
        final MapDebuggerFrame window = new MapDebuggerFrame();
        GameScreen.getWindows().add(window);
        window.setMinSize(600, 400);
        window.adjustSize();

    }
}
