/*
 * Reads each static ConfigEntry field by reflection, turns its value into text with toText, and
 * stores all of them under their keys in one properties file.
 */
package com.common.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the static {@link ConfigEntry} fields of a class to a properties file, in the text form
 * ConfigBinder reads back.
 */
public final class ConfigPersistence
{
	private static final Logger LOG = LoggerFactory.getLogger(ConfigPersistence.class);

	private ConfigPersistence()
	{
	}

	/**
	 * Replaces the file. Returns false, after logging why, when it cannot be written.
	 */
	public static boolean save(String path, Class<?> type)
	{
		Properties properties = new Properties();
		try
		{
			// All values are gathered before the file is opened, so a reflection failure leaves
			// the old file untouched.
			for (Field field : type.getDeclaredFields())
			{
				ConfigEntry entry = field.getAnnotation(ConfigEntry.class);
				if (entry == null || !Modifier.isStatic(field.getModifiers()))
					continue;
				field.setAccessible(true);
				properties.setProperty(entry.key(), toText(field.get(null)));
			}
			File file = new File(path);
			// The result of mkdirs is not checked; a missing directory shows up as an IOException
			// when the stream opens.
			if (file.getParentFile() != null)
				file.getParentFile().mkdirs();
			// The stream form escapes every non-ASCII character, so the file reads back the same
			// whatever charset the reader uses.
			try (OutputStream out = new FileOutputStream(file))
			{
				properties.store(out, null);
			}
			return true;
		}
		catch (IOException | IllegalAccessException e)
		{
			LOG.error("Can't save " + path, e);
			return false;
		}
	}

	private static String toText(Object value)
	{
		// A null field is written as an empty value.
		if (value == null)
			return "";
		// getName and name give plain identifiers that an overridden toString cannot change.
		if (value instanceof Class)
			return ((Class<?>) value).getName();
		if (value instanceof Enum)
			return ((Enum<?>) value).name();
		if (value instanceof InetSocketAddress)
		{
			InetSocketAddress address = (InetSocketAddress) value;
			// The wildcard address is written as *, and any other address as its host string
			// without a reverse lookup. An any-local address on port 7777 gives *:7777.
			return (address.getAddress() != null && address.getAddress().isAnyLocalAddress() ? "*" : address.getHostString()) + ":" + address.getPort();
		}
		return String.valueOf(value);
	}
}
