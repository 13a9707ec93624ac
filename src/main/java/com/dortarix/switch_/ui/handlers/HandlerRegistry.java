/*
 * Keeps one shared list of console command handlers and runs a typed line through the first
 * enabled handler whose trimmed name equals the line's first word. The instance is built eagerly
 * in a static field, so the list is filled once the class loads, and getInstance hands out that
 * one object. registerHandlers appends its handlers in a fixed order, and execute walks them in
 * that order. Each extra call to registerHandlers adds another set of the same handlers.
 */
package com.dortarix.switch_.ui.handlers;

import com.dortarix.client.ui.gui.hud.panels.admin.console.commands.AdminCommand;
import com.dortarix.switch_.u.final_.debugconsole.commands.BattleSpriteCommand;
import com.dortarix.client.ui.gui.hud.panels.admin.console.commands.ClientCommand;
import com.dortarix.client.ui.gui.hud.panels.admin.console.commands.DebugCommand;
import com.dortarix.switch_.u.final_.debugconsole.commands.DesyncDebugCommand;
import com.dortarix.switch_.u.final_.debugconsole.commands.ExitCommand;
import com.dortarix.switch_.u.final_.debugconsole.commands.LogoutCommand;
import com.dortarix.switch_.u.final_.debugconsole.commands.MapDebugCommand;
import com.dortarix.switch_.u.final_.debugconsole.commands.MiniToggleCommand;
import com.dortarix.switch_.u.final_.debugconsole.commands.SendServerCommand;
import com.dortarix.switch_.u.final_.debugconsole.commands.TestAnimCommand;
import com.dortarix.switch_.u.final_.debugconsole.commands.TestCommand;
import com.dortarix.client.ui.gui.hud.panels.admin.console.commands.ToolCommand;
import com.dortarix.client.ui.gui.hud.panels.admin.console.commands.UtilityCommand;

import java.util.ArrayList;
import java.util.List;

public final class HandlerRegistry {
	private static final HandlerRegistry instance = new HandlerRegistry();
	
	public List<CommandHandler> handlers; 
	
	public HandlerRegistry() {
		this.handlers = new ArrayList<CommandHandler>();
		registerHandlers();
	}

	public final static HandlerRegistry getInstance() {
		return instance;
	}
	
	public final void registerHandlers() {
		
		handlers.add(new BattleSpriteCommand());
		handlers.add(new ClientCommand());
		handlers.add(new SendServerCommand());
		handlers.add(new ExitCommand());
		handlers.add(new LogoutCommand());
		handlers.add(new MiniToggleCommand());
		handlers.add(new ToolCommand());
		handlers.add(new UtilityCommand());
		handlers.add(new AdminCommand());
		handlers.add(new MapDebugCommand());
		handlers.add(new TestCommand());
		handlers.add(new TestAnimCommand());
		handlers.add(new DebugCommand());
		handlers.add(new DesyncDebugCommand());
	}

	/**
	 * Runs a console line: the first word names the command, the words are handed on as args.
	 * Returns false when no enabled handler has that name.
	 */
	public final boolean execute(String line) {
		// Trimming first stops leading spaces from producing an empty first token, so "  exit now
		// " becomes ["exit", "now"]. A blank line gives [""], so args[0] always exists.
		String[] args = line.trim().split("\\s+");
		for (CommandHandler handler : handlers) {
			// The match is exact and case-sensitive. If two handlers share a name, the one
			// registered earlier wins. The handler receives the whole array, so its own name sits
			// at args[0] and its parameters start at index 1.
			if (handler.enabled && handler.commandName.trim().equals(args[0])) {
				handler.execute(args);
				return true;
			}
		}
		return false;
	}
}
