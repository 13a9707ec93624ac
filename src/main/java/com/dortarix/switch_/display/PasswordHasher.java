/*
 * Hashes a password as the SHA-1 digest of its UTF-8 bytes and returns the hex string that
 * BufferUtils2 makes from the 20 digest bytes.
 */
package com.dortarix.switch_.display;

import com.dortarix.ax.util.BufferUtils2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasswordHasher
{
	private static final Logger logger = LoggerFactory.getLogger(PasswordHasher.class);

	public static String hashPassword(String s)
	{
		try
		{
			MessageDigest e = MessageDigest.getInstance("SHA-1");
			e.update(s.getBytes("UTF-8"));
			byte[] digest = e.digest();
			return BufferUtils2.toHexString(digest);
		}
		catch(NoSuchAlgorithmException e)
		{
			// Both checked exceptions are rethrown as Error because every Java platform must
			// support SHA-1 and UTF-8; a null s throws NullPointerException from getBytes.
			logger.error("Exception while encoding password");
			throw new Error(e);
		}
		catch(UnsupportedEncodingException e)
		{
			logger.error("Exception while encoding password");
			throw new Error(e);
		}
	}
}
