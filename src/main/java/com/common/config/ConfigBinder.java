/*
 * Uses reflection to set every static field that carries ConfigEntry. For each field it takes the
 * text from the last properties set that holds the key, falling back to defaultValue, then
 * converts it with converterFor according to the field's declared type. Only fields declared on
 * the given class itself are seen, not inherited ones. Any conversion or access failure stops
 * binding with a ConfigException that names the field, key and text, and fields bound before it
 * keep their new values.
 */
package com.common.config;

import com.config.converters.BooleanConverter;
import com.config.converters.ByteConverter;
import com.config.converters.CharacterConverter;
import com.config.converters.ClassConverter;
import com.config.converters.DoubleConverter;
import com.config.converters.EnumConverter;
import com.config.converters.FileConverter;
import com.config.converters.FloatConverter;
import com.config.converters.IntegerConverter;
import com.config.converters.LongConverter;
import com.config.converters.PatternConverter;
import com.config.converters.ShortConverter;
import com.config.converters.SocketAddressConverter;
import com.config.converters.StringConverter;
import com.config.core.ConfigException;
import com.config.core.ValueConverter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.SocketAddress;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Fills the static {@link ConfigEntry} fields of a class from properties sets. A later set
 * overrides an earlier one, so files read after the built-in defaults win; a key that no set holds
 * takes the entry's defaultValue.
 */
public final class ConfigBinder
{
	private ConfigBinder()
	{
	}

	/**
	 * @throws ConfigException when a value cannot be converted to its field's type
	 */
	public static void bind(Class<?> type, Properties... properties)
	{
		for (Field field : type.getDeclaredFields())
		{
			ConfigEntry entry = field.getAnnotation(ConfigEntry.class);
			// Instance fields are skipped even when annotated, since there is no object to set
			// them on.
			if (entry == null || !Modifier.isStatic(field.getModifiers()))
				continue;
			String value = entry.defaultValue();
			// Every set is scanned and the last holder wins: defaults then a user file with key=1
			// and key=2 gives 2. Null sets are skipped, and containsKey sees only a set's own
			// entries, not its Properties defaults.
			for (Properties set : properties)
			{
				if (set != null && set.containsKey(entry.key()))
					value = set.getProperty(entry.key());
			}
			try
			{
				// This lets private fields be bound.
				field.setAccessible(true);
				// converterFor is called inside the try, so a type with no converter is reported
				// with the same field and key context.
				field.set(null, converterFor(field).convert(value, field));
			}
			catch (ConfigException | IllegalAccessException e)
			{
				throw new ConfigException("Can't bind " + type.getName() + "." + field.getName() + " from " + entry.key() + "=" + value, e);
			}
		}
	}

	static ValueConverter converterFor(Field field)
	{
		Class<?> t = field.getType();
		// Primitive and wrapper types share one converter. Enums and SocketAddress subclasses are
		// matched by kind rather than by exact class.
		if (t == String.class)
			return StringConverter.INSTANCE;
		if (t == boolean.class || t == Boolean.class)
			return BooleanConverter.INSTANCE;
		if (t == byte.class || t == Byte.class)
			return ByteConverter.INSTANCE;
		if (t == short.class || t == Short.class)
			return ShortConverter.INSTANCE;
		if (t == int.class || t == Integer.class)
			return IntegerConverter.INSTANCE;
		if (t == long.class || t == Long.class)
			return LongConverter.INSTANCE;
		if (t == float.class || t == Float.class)
			return FloatConverter.INSTANCE;
		if (t == double.class || t == Double.class)
			return DoubleConverter.INSTANCE;
		if (t == char.class || t == Character.class)
			return CharacterConverter.INSTANCE;
		if (t.isEnum())
			return EnumConverter.INSTANCE;
		if (t == File.class)
			return FileConverter.INSTANCE;
		if (t == Class.class)
			return ClassConverter.INSTANCE;
		if (t == Pattern.class)
			return PatternConverter.INSTANCE;
		if (SocketAddress.class.isAssignableFrom(t))
			return SocketAddressConverter.INSTANCE;
		throw new ConfigException("No converter for " + t.getName() + " (" + field.getName() + ")");
	}
}
