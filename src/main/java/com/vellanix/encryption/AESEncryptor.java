package com.vellanix.encryption;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * @Purpose-Allows the user to encrypt the given plain text with the provided key
 */
public class AESEncryptor {

	private static final String AES_PADDING_STANDARD="AES/CBC/PKCS5Padding";
	private static final String AES_KEY_FACTORY_INSTANCE="AES";
	
	/**
	 * This method accepts two parameters; plainString which is the plain text which needs to be encrypted
	 * and secretKey which is the AES Key given as hex characters.
	 * The plain text is read as UTF-8 and the result is returned Base64 encoded.
	 */
	
	public String encrypt(String plainString, char[] secretKey){
		try{
			byte[] toEncryptStringBytes=plainString.getBytes("UTF-8");
			Cipher cipher=Cipher.getInstance(AES_PADDING_STANDARD);
			// The key is hex: AES takes 16, 24 or 32 bytes, so 32, 48 or 64 hex digits. Odd-length
			// or non-hex input fails here.
			byte[] key=Hex.decodeHex(secretKey);
			SecretKey secret=new SecretKeySpec(key, 0, key.length, AES_KEY_FACTORY_INSTANCE);
			cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(Hex.decodeHex("00000000000000000000000000000000".toCharArray())));
			// PKCS5 pads up to the next 16-byte block: 5 bytes give 16, and exactly 16 give 32.
			byte[] encrypted= cipher.doFinal(toEncryptStringBytes);
			byte[] encoded=Base64.encodeBase64(encrypted);
			String encodedBase64=new String(encoded,"UTF-8");
			return encodedBase64;
		}catch(Exception exception){
			exception.printStackTrace();
			// Every failure returns this literal instead of throwing.
			return "Exception";
		}
	}
}
