/*
 * Encrypts outgoing and decrypts incoming messages in place with AES in CTR mode, each direction
 * with its own key and an IV derived from that key by SHA-256, and appends or checks an integrity
 * tag chosen by tagMode. wrap encrypts, then tags; unwrap checks the tag, then decrypts and trims
 * it off. rekey only stores the new keys and mode, and initCiphers rebuilds both ciphers and tag
 * schemes at the end of the next wrap, so keystreams and HMAC counters restart from then.
 */
package com.dortarix.crypto.stream;

import com.dortarix.crypto.keys.AesKeySource;
import com.dortarix.crypto.tag.HmacTag;
import com.dortarix.crypto.tag.NullTag;
import com.dortarix.core.net.crypto.tag.SharedTag;
import com.dortarix.crypto.tag.TagScheme;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCtrCodec extends StreamCodec {

	private final static byte[] KEY_SALT = {0, 0, 0, 0, 0, 0, 0};
	private final static byte[] IV_SALT = {0, 0, 0, 0, 0, 0, 0};
	
	private TagScheme verifier;
	private TagScheme signer;
	private Cipher encryptor;
	private Cipher decryptor;
	private final boolean swapKeys;
	private byte tagMode;
	/**
	 * Set by rekey and cleared by wrap once it has rebuilt the ciphers; until then incoming data
	 * still uses the old decryptor.
	 */
	private boolean pendingRekey = false;
	
	private byte[] encKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                             0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                             0x00, 0x00, 0x00, 0x00};
	
	private byte[] decKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                            0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                            0x00, 0x00, 0x00, 0x00};
		
	public AesCtrCodec(byte tagMode) {
        super(new AesKeySource());
        this.swapKeys = false;
        this.tagMode = tagMode;
        byte[] temp = encKey;
        encKey = decKey;
        decKey = temp;
        // Ciphers and tag schemes are built at once, so wrap and unwrap work before any rekey.
        this.initCiphers();
	}
	
    /**
     * Creates new Cipher objects, so each keystream restarts at its derived IV; any exception is
     * only printed, and fields not yet reached keep their earlier objects.
     */
    private void initCiphers() {
        try {
            encryptor = Cipher.getInstance("AES/CTR/NoPadding");
            encryptor.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encKey,
                    "AES"), new IvParameterSpec(deriveIv(encKey)));
            decryptor = Cipher.getInstance("AES/CTR/NoPadding");
            decryptor.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decKey,
                    "AES"), new IvParameterSpec(deriveIv(decKey)));

            // Mode 0 adds no tag, mode 2 uses SharedTag, and any other value is taken as the HMAC
            // tag length in bytes, e.g. mode 16 appends the first 16 bytes of HMAC-SHA256.
            if (tagMode == 0) {
                signer = NullTag.INSTANCE;
                verifier = NullTag.INSTANCE;
            } else if (tagMode == 2) {
                signer = SharedTag.INSTANCE;
                verifier = SharedTag.INSTANCE;
            } else {
                // Use HMAC
                signer = new HmacTag(encKey, tagMode);
                // Signing uses encKey and verification uses decKey, matching the cipher key of the
                // same direction.
                verifier = new HmacTag(decKey, tagMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
    private boolean verifyAndDecrypt(byte[] array, int offset, int len) {
        // The tag is checked on the ciphertext before anything is decrypted, so a failed check
        // leaves the bytes untouched.
        if (!verifier.verifyTag(array, offset, len)) {
            return false;
        }
        try {
            // len includes the tag, so only the payload before it is decrypted, in place.
            decryptor.update(array, offset, len - verifier.getTagLength(),
                    array, offset);
        } catch (ShortBufferException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
	
	/**
	 * Hashes salt, seed and salt again with SHA-256 and keeps the first 16 bytes as an AES-128
	 * key; returns null if SHA-256 is unavailable.
	 */
	private static byte[] deriveKey(byte[] seed) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(KEY_SALT);
			md.update(seed);
			md.update(KEY_SALT);
			return Arrays.copyOfRange(md.digest(), 0, 16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Same hashing as deriveKey but with IV_SALT, turning a key into the 16-byte CTR starting
	 * block.
	 */
	private static byte[] deriveIv(byte[] seed) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(IV_SALT);
			md.update(seed);
			md.update(IV_SALT);
			return Arrays.copyOfRange(md.digest(), 0, 16);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public final boolean unwrap(ByteBuffer data) {
        // Decrypt and process data if it's tags and data are valid
        int len = data.remaining();
        // Needs an array-backed buffer; offset turns the buffer position into an index in the
        // backing array, and len covers payload plus tag.
        int offset = data.arrayOffset() + data.position();

        if (!verifyAndDecrypt(data.array(), offset, len)) {
            return false;
        }

        // Resize buffer evenly
        ((Buffer) data).limit(data.limit() - verifier.getTagLength());
        // The limit has been pulled back by the tag length, so remaining() now spans only
        // plaintext, e.g. 40 bytes with a 16-byte tag leave 24.
        return true;
	}

	@Override
	public final int wrap(byte[] data, int offset, int len) {
        try {
            // Encrypts in place; the array needs getTagLength() spare bytes after offset + len for
            // the tag written next.
            encryptor.update(data, offset, len, data, offset);
        } catch (ShortBufferException e) {
            e.printStackTrace();
        }

        // Append the tags
        signer.appendTag(data, offset, len);
        // Returns payload plus tag, e.g. 24 bytes with a 16-byte HMAC tag give 40.
        len += signer.getTagLength();

        // Do a pending rekey if necessary
        if (pendingRekey) {
            // New keys take effect only after this message has gone out under the old ones.
            initCiphers();
            pendingRekey = false;
        }
        return len;
	}

	@Override
	public final void rekey(byte[] data, byte tagMode) {
        // With swapKeys false the seed becomes the encryption key and deriveKey(seed) the
        // decryption key; true reverses the two.
        if (!swapKeys) {
            encKey = data;
            decKey = deriveKey(data);
        } else {
            encKey = deriveKey(data);
            decKey = data;
        }
        // A mode outside 0 to 16 is ignored and the previous mode kept.
        if (tagMode >= 0 && tagMode <= 16) {
            this.tagMode = tagMode;
        }
        // Nothing is rebuilt here; wrap applies the new keys and mode after its next message.
        pendingRekey = true;
	}
}
