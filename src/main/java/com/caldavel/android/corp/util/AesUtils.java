/*
 * Converts an IMSI to a hex token and back with AES under a fixed key. IMSI2token encrypts the
 * UTF-8 bytes and writes each byte as two hex digits, and token2IMSI parses those pairs back and
 * decrypts them. Both log and return "" on any failure, including null input.
 */
package com.caldavel.android.corp.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns the IMSI into the token that requests carry (AES, as hex) and back.
 */
public class AesUtils {
	private static final String TAG = "MiniAesUtils";
	private static final byte[] KEY = "winks.imsi.token".getBytes();

	public static String IMSI2token(String imsi) {
		try {
			byte[] data = cipher(Cipher.ENCRYPT_MODE).doFinal(imsi.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : data) {
				// Masking gives the byte's 0..255 value, so each byte yields exactly two digits;
				// for example, -1 gives ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception ex) {
			LOG.error(TAG, "ex: " + ex.toString());
			return "";
		}
	}

	public static String token2IMSI(String token) {
		try {
			// An odd trailing digit is dropped by the integer division, and a non-hex pair makes
			// parseInt throw, so the method returns "".
			byte[] data = new byte[token.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(token.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(data), "UTF-8");
		} catch (Exception ex) {
			LOG.error(TAG, "ex: " + ex.toString());
			return "";
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		// PKCS5 padding rounds the output up to whole 16-byte blocks, so a 15-character IMSI
		// encrypts to 16 bytes, which is 32 hex digits.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher;
	}
}
