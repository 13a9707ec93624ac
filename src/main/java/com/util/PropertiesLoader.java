/*
 * Loads .properties files into new Properties objects, one file at a time.
 */
package com.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Utility class for loading .properties files.
 */
public final class PropertiesLoader
{
	/**
	 * Creates and fills as many {@link Properties} instances as there are
	 * {@link File} instances in parameter 'files'. Uses {@link #loadFile(File)}
	 * for filling the properties instances.
	 * 
	 * @return An array of configured {@link Properties} instances - one for
	 *         every element in 'files'.
	 */
	public static Properties[] loadAll(File... files) throws IOException
	{
		// Results keep the order of files; no arguments gives an empty array, and the first
		// failing file throws, so no partial array is returned.
		Properties[] properties = new Properties[files.length];
		for(int i = 0; i < properties.length; i++)
		{
			properties[i] = loadFile(files[i]);
		}
		return properties;
	}
	
	/**
	 * Reads the specified file and fills a newly created {@link Properties} instance with file's content.
	 * @return A {@link Properties} instance that contains all properties from the specified file.
	 */
	public static Properties loadFile(File file) throws IOException
	{
		FileInputStream fis = new FileInputStream(file);
		Properties properties = new Properties();
		// InputStreamReader without a charset decodes with the platform default, so non-ASCII
		// values depend on where this runs.
		properties.load(new InputStreamReader(fis));
		fis.close();
		return properties;
	}
}
