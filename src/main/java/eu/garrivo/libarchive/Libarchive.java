/*
 * Declares native entry points for extracting an archive, given by path or file descriptor, and
 * for reading back error text and extraction counts.
 */
package eu.garrivo.libarchive;

import com.badlogic.gdx.utils.SharedLibraryLoader;

import java.io.FileDescriptor;

public class Libarchive {

	static {
		// Runs when the class is initialized, so the library is loaded before any native method
		// here is linked or called.
		new SharedLibraryLoader().load("archive");
	}

	public static native int extract(String zipFile, String destDir, String zipFileName);

	public static native int extract(FileDescriptor fd, String fileName, String destDir);

	public static native String getErrorString();

	public static native int getSizeToExtract();

	public static native int getAlreadyExtracted();

}
