/*
 * Supplies fresh random 128-bit AES keys as raw encoded bytes through the KeySource contract.
 */
package com.dortarix.crypto.keys;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AesKeySource extends KeySource {
	private static final Logger LOG = LoggerFactory.getLogger(AesKeySource.class);

	private KeyGenerator generator;

	public AesKeySource() {
		super();
		try {
			generator = KeyGenerator.getInstance("AES");
			generator.init(128);
		} catch (NoSuchAlgorithmException e) {
			// Only a log entry is made here, so generator stays null and newKey then throws a
			// NullPointerException.
			LOG.error("Error loading AES KeyGenerator", e);
		}
	}
	
	@Override
	public final byte[] newKey() {
		return generator.generateKey().getEncoded();
	}
}
