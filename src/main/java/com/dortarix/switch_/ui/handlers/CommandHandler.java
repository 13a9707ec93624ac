package com.dortarix.switch_.ui.handlers;

/**
 * Base for console commands; subclasses pass their name and implement execute.
 */
public abstract class CommandHandler {
	
	final String commandName;
	final boolean enabled;
	
	public CommandHandler(String commandName) {
		 this(commandName, (byte) 0);
	}
	
	// the second argument is not used; handlers always start enabled
	private CommandHandler(String commandName, byte condition) {
	    this.commandName = commandName;
	    this.enabled = true;
	}
	
	public final String getCommandName() {
		return commandName.trim();
	}

	protected abstract void execute(String[] args);
}
