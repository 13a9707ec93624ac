/*
 * Loads an RSA public key from X.509 encoded bytes and checks signatures against it through the
 * standard Signature API. Failures are printed and returned as null or false rather than thrown,
 * so callers must test each result.
 */
package com.dortarix.crypto;

import com.dortarix.ax.util.Base64;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public final class RsaSignature {
	
	public static PublicKey parsePublicKey(byte[] data) {
		// Returns null when the RSA KeyFactory is unavailable or the bytes do not form a valid
		// X.509 public key.
		X509EncodedKeySpec spec = new X509EncodedKeySpec(data);
		KeyFactory keyFactory;
		try {
			keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePublic(spec);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}		
		return null;
	}

	/**
	 * Any exception, such as an unknown algorithm name or an unusable key, leaves res false, so
	 * false means either a bad signature or a setup error.
	 */
	public static boolean verify(byte[] data, byte[] signature, PublicKey key, String algorithm) {
		boolean res = false;
		try {
			Signature sig = Signature.getInstance(algorithm);
			sig.initVerify(key);
			sig.update(data);
			res = sig.verify(signature);
		} catch (Exception ex) {
			System.out.println("Exception verifying "+ algorithm + " signature.");
            ex.printStackTrace();
        }
		return res;
	}
	
	public static boolean verifySha1(byte[] data, byte[] signature, PublicKey key) {
		return verify(data, signature, key, "SHA1withRSA");
	}

	/**
	 * Parses the embedded Base64 key text again on every call, and yields null if parsePublicKey
	 * fails.
	 */
	public static final PublicKey getPublicKey() {
		return RsaSignature.parsePublicKey(Base64.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA50FTz2bQ/rfBi9iTu+jcIMi627KNmMdVGcopCVmCoRGvlCFTkR/QDhIrpnYPk84Znwomsd2+890zWQKW5O+XA+Lxrl21j2oeWxJd/jcR/nBBhVlFNsHZkBeJehU61b1AWGTXivqpiBwoqEdRv4uGccv1TPJFOEt9jnJrN6jlU49Ab7oNn+O+xWwZQmuJBQpXzbXZbFAxXe+PlDLSwuJXkWW7q6fdHLusgmrHu1IzaOhvrBuiN8RZ6QkKpv5Ik77vEJXn5/eN9+kta+HlaqJO9hcTy3IMB2ZoUgaEG7oNUj77bvKguDAtAoLxmedheWLNqOCF2w1lntfVTgAH3uXaVQIDAQAB"));
	}
}
