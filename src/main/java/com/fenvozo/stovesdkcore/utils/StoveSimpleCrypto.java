/*
 * encrypt and encryptText share encryptBytes, which draws a fresh IV each call, so the same text
 * never encrypts to the same output twice. decrypt reads only the hex form, so Base64 output from
 * encryptText cannot be passed back to it. getKey keeps the first 16 bytes of the seed's SHA-256,
 * so both sides must use the identical seed string.
 */
package com.fenvozo.stovesdkcore.utils;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC with a key made from the seed's SHA-256. A random IV leads the cipher text.
 * encrypt writes hex, encryptText Base64; decrypt reads hex and ignores surrounding whitespace.
 */
public class StoveSimpleCrypto {

	private static final int IV_LENGTH = 16;

	public static String encrypt(String seed, String cleartext) throws Exception {
		return toHex(encryptBytes(seed, cleartext));
	}

	public static String encryptText(String seed, String cleartext) throws Exception {
		return Base64.encodeToString(encryptBytes(seed, cleartext), Base64.NO_WRAP);
	}

	public static String decrypt(String seed, String encrypted) throws Exception {
		// An odd-length hex string silently loses its last digit, and non-hex characters throw
		// NumberFormatException. Input shorter than 32 hex digits leaves no room for the IV, and
		// decryption fails.
		byte[] data = toBytes(encrypted.trim());
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, getKey(seed), new IvParameterSpec(Arrays.copyOf(data, IV_LENGTH)));
		// The cipher text starts right after the IV. For example, 48 bytes of data give a 16-byte
		// IV and 32 bytes, or two AES blocks.
		return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), "UTF-8");
	}

	private static byte[] encryptBytes(String seed, String cleartext) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, getKey(seed), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(cleartext.getBytes("UTF-8"));
		// copyOf both copies the IV and sizes the result. For example, 5 bytes of text pad to one
		// 16-byte block, giving 32 bytes in all.
		byte[] result = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
		System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
		return result;
	}

	private static SecretKeySpec getKey(String seed) throws Exception {
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes("UTF-8"));
		// Truncating the digest to 16 bytes is what selects AES-128.
		return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xff keeps negative bytes from printing as eight digits; byte -1
			// becomes "ff", not "ffffffff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static byte[] toBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Two hex digits per byte. Values from 0x80 to 0xff parse as ints, and the cast wraps
			// them to negative bytes, so "ff" becomes -1.
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}
}
