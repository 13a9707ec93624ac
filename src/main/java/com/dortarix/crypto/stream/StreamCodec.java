/*
 * Base contract for a codec that changes messages in place: wrap protects outgoing bytes and
 * returns their grown length, unwrap checks and restores incoming bytes held in a ByteBuffer, and
 * rekey changes keys and tag mode during a session. Each codec keeps the KeySource it was built
 * with.
 */
package com.dortarix.crypto.stream;

import com.dortarix.crypto.keys.KeySource;

import java.nio.ByteBuffer;

public abstract class StreamCodec {
	protected StreamCodec(KeySource keySource) {
		this.keySource = keySource;
	}

	/**
	 * Unwrap and decrypt the data in the ByteBuffer.
	 *
	 * The decrypt will result in the message being a usable plaintext message.
	 * The verify will result in the data being checked for integrity.
	 * @param data A ByteBuffer
	 * @return True if the data was correctly decoded and verified
	 */
	public abstract boolean unwrap(ByteBuffer data);
	
	/**
	 * Wrap and encrypt the data in the array.
	 *
	 * The encrypt will result in the message being encoded.
	 * The sign will result in a tag being appended to the message based on the scheme set.
	 * @param data The data to wrap and encrypt
	 * @param offset The offset to start at
	 * @param len The length to be wrapped
	 * @return The length of the message after being wrapped
	 */
	public abstract int wrap(byte[] data, int offset, int len);
	
	/**
	 * Rekey the session
	 * @param data the seed for generating deriving keys
	 * @param tagMode the integrity check mode
	 */
	public abstract void rekey(byte[] data, byte tagMode);
	
	/**
	 * Public and fixed at construction.
	 */
	public final KeySource keySource;
}
