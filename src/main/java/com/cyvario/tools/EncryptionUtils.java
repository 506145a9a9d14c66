package com.cyvario.tools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptionUtils {

	/**
	 * The SHA (SHA-1) digest of the string's UTF-8 bytes, as 40 lower-case hex digits.
	 */
	public static String encryptSHA(String str) {
		try {
			// "SHA" is the standard alias for SHA-1, which every Java platform must provide, so
			// the catch below is not expected to run.
			byte[] digest = MessageDigest.getInstance("SHA").digest(
					str.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask gives 0–255 and "%02x" pads, so 0x0a gives "0a" and every byte gives
				// two digits.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
