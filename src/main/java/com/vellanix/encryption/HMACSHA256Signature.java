package com.vellanix.encryption;

import java.util.Formatter;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Creates a cryptography signature object.
 */
public class HMACSHA256Signature {

	private static final String HMAC_SHA256_ALGORITHM = "HmacSHA256";
	/**
	 * This one field is replaced on every call, so concurrent calls on one instance would mix
	 * their digests. Use one instance per thread.
	 */
	private Formatter formatter;

	public String doHashing(String plainText, String salt) {
		String signature = "";
		try {
			formatter = new Formatter();
			// The key is UTF-8 encoded here, so this form matches the byte form given
			// salt.getBytes("UTF-8").
			SecretKeySpec saltSpecificKey = new SecretKeySpec(salt.getBytes("UTF-8"), HMAC_SHA256_ALGORITHM);
			Mac mac = Mac.getInstance(HMAC_SHA256_ALGORITHM);
			mac.init(saltSpecificKey);
			signature = toHexString(mac.doFinal(plainText.getBytes("UTF-8")));
		} catch (Exception exception) {
			// Any failure, for example an empty key that SecretKeySpec rejects, returns the
			// literal "Exception" instead of throwing.
			return "Exception";
		} finally {
			closeFormatter();
		}
		return signature;
	}
	
	public String doHashing(String plainText, byte[] salt) {
		String signature = "";
		try {
			formatter = new Formatter();
			SecretKeySpec saltSpecificKey=new SecretKeySpec(salt,HMAC_SHA256_ALGORITHM);
			Mac mac = Mac.getInstance(HMAC_SHA256_ALGORITHM);
			mac.init(saltSpecificKey);
			signature = toHexString(mac.doFinal(plainText.getBytes("UTF-8")));
		} catch (Exception exception) {
			return "Exception";
		} finally {
			closeFormatter();
		}
		return signature;
	}

	/**
	 * Uses and formatter provided by the java.util.* class to format the generated HMAC SHA256 Hash digest.
	 * 
	 * @param bytes The hash which needs to be formatted.
	 * 
	 * @return returns a formatted string of the hash passed.
	 */
	private String toHexString(byte[] bytes) {
		for (byte bt:bytes) {
			// Each byte becomes two lowercase hex digits, negatives included (-1 gives "ff"), so a
			// 32-byte digest gives 64 characters.
			formatter.format("%02x", bt);
		}
		return formatter.toString();
	}
	
	private void closeFormatter() {
		if (formatter != null) {
			formatter.close();
		}
	}
}
