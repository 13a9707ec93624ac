/*
 * Reads the native library names that the system class loader has recorded, by reflecting on
 * ClassLoader's private loadedLibraryNames field.
 */
package com.dortarix.switch_.display;

import java.lang.reflect.Field;
import java.util.Vector;

/**
 * Get the names of every loaded library.
 */
public final class LoadedLibraries
{
	private static Field loadedLibraryNamesField = null;

	/**
	 * If the field cannot be found, it stays null, and every later read falls into the catch that
	 * returns a single "ERROR" entry.
	 */
	static
	{
		try
		{
			loadedLibraryNamesField = ClassLoader.class.getDeclaredField("loadedLibraryNames");
			loadedLibraryNamesField.setAccessible(true);
		}
		catch (Exception e)
		{
		}
	}

	public static String[] getLoadedLibraryNames()
	{
		return readLibraryNames( ClassLoader.getSystemClassLoader() );
	}

	private static String[] readLibraryNames(ClassLoader cl)
	{
		try
		{
			Vector<String> libraryNames = (Vector<String>)loadedLibraryNamesField.get(cl);
			return libraryNames.toArray(new String[0]);
		}
		catch (Exception e)
		{
			return new String[] { "ERROR" };
		}
	}
}
