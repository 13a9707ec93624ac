package com.config.core;

import java.lang.reflect.Field;

/**
 * Turns the text of a config property into the value of the field it is bound to.
 */
public interface ValueConverter
{
	/**
	 * @throws ConfigException when the text is no valid value for the field
	 */
	Object convert(String value, Field field);
}
