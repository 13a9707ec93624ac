/*
 * Unchecked, so conversion code can throw it without declaring it; it carries a message, a wrapped
 * cause, or both.
 */
package com.config.core;

/**
 * A config property that cannot be converted or bound.
 */
public class ConfigException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	public ConfigException(String message)
	{
		super(message);
	}

	public ConfigException(String message, Throwable cause)
	{
		super(message, cause);
	}

	public ConfigException(Throwable cause)
	{
		super(cause);
	}
}
