/*
 * Wraps a raw colour byte without checking it.
 */
package com.dortarix.common.battle;

/**
 * The colour the server gives a map entity (ColorCommand). The tree names no colour for any code,
 * so it carries the code as sent.
 */
public final class EntityColor
{
	public final byte code;

	private EntityColor(byte code)
	{
		this.code = code;
	}

	public static EntityColor fromCode(byte code)
	{
		// Builds a new instance on every call, so two colours with the same code are never the
		// same object.
		return new EntityColor(code);
	}
}
