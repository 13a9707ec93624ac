/*
 * Abstract source of new raw key bytes for codecs.
 */
package com.dortarix.crypto.keys;

public abstract class KeySource {
    public abstract byte[] newKey();
}
