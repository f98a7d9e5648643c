/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 lowercase hex characters.
 * Returns null when the input is null or hashing fails.
 */
package com.wiyun.engine.skeleton.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Generate the hex digest of given string.  
 *
 */
public final class MD5 {

	/**
	 * Synchronized on the class; a new MessageDigest is obtained on each call.
	 */
	private static synchronized  String encrypt(byte[] data) {
		String ret = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(data);
			byte[] digestData = digest.digest();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digestData.length; i++) {
				// & binds tighter than |, so the byte is masked to 0..255 and then padded to eight
				// hex digits. Byte 0x0A gives "ffffff0a", and substring(6) keeps "0a" with its
				// leading zero.
				String temp = Integer.toHexString(0xFF & digestData[i] | 0xFFFFFF00);
				sb.append(temp.substring(6));
			}
			ret = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static String toMD5(String text) {
		String retStr = null;

		if (text != null) {
			try {
				// Create MD5 Hash
				retStr = MD5.encrypt(text.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return retStr;
	}

}
