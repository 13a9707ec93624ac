/*
 * Contract for appending and checking a fixed-length integrity tag after message bytes.
 */
package com.dortarix.crypto.tag;

public abstract class TagScheme {
    public abstract int getTagLength();
    public abstract void appendTag(byte[] data, int offset, int len);
    public abstract boolean verifyTag(byte[] data, int offset, int len);
}
