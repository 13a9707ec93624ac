/*
 * Console command "desyncdebug" that flips the static BattleScene.desyncLogging flag and prints
 * its new value in green, so each call turns battle desync logging on or off.
 */
package com.dortarix.switch_.u.final_.debugconsole.commands;

import com.dortarix.switch_.ui.handlers.CommandHandler;
import com.dortarix.client.graphics.gui.battle.appearance.petition.debugconsole.DebugConsole;
import com.dortarix.client.ui.battle.scene.BattleScene;

public final class DesyncDebugCommand extends CommandHandler {

    public DesyncDebugCommand() {
        super("desyncdebug");
    }

    @Override
    protected final void execute(final String[] args) {
        BattleScene.desyncLogging = !BattleScene.desyncLogging;
        DebugConsole.getInstance().printlnColored("battle desync debugs " + BattleScene.desyncLogging, "green");
    }
}
