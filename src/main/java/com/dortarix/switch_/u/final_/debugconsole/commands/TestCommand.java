/*
 * Console command "test" that opens a TestWindow by adding a new one to GameScreen's window list,
 * passing that same list to its constructor.
 */
package com.dortarix.switch_.u.final_.debugconsole.commands;

import com.dortarix.switch_.u.final_.battle.GameScreen;
import com.dortarix.client.graphics.gui.battle.appearance.petition.TestWindow;
import com.dortarix.switch_.ui.handlers.CommandHandler;

public final class TestCommand extends CommandHandler {

    public TestCommand() {
        super("test");
    }

    @Override
    protected final void execute(final String[] args) {
        GameScreen.getWindows().add(new TestWindow(GameScreen.getWindows()));
    }
}
