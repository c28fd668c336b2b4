package com.vellanix.encryption;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Performs encryption of the JSON/text message.
 */
public class RequestEncryptor {

	private RRNGenerator rrnGenerator = new RRNGenerator();
	private AESEncryptor aesEncryptor = new AESEncryptor();
	private RSAEncryptor rsaEncryptor = new RSAEncryptor();
	private HMACSHA256Signature signature = new HMACSHA256Signature();

	/**
	 * Returns the encrypted key, the encrypted REQUEST and its signature as JSON.
	 * 
	 * @param plainrequest The incoming request in a JSON / text format.
	 * @param location The location of the channel identifier.
	 * 
	 * @return RETURNS a JSON encrypted REQUEST.
	 */
	public String encryptRequest(String plainrequest, String location) {
		try {
			System.out.println("Location Sent during request : "+location);
			char[] secretKey = rrnGenerator.generateRRN(32);
			System.out.println("Secret Key : "+secretKey.toString());

			// AES-encrypted request body.
			String encryptedRequest = aesEncryptor.encrypt(plainrequest, secretKey);
			System.out.println("encryptedRequest : "+encryptedRequest);
			

			char[] salt = new char[secretKey.length / 2];
			for (int counter = 0; counter < secretKey.length / 2; counter++) {
				salt[counter] = secretKey[counter];
			}

			// RSA-encrypted secret key.
			String encryptedKey = rsaEncryptor.encrypt(toBytes(secretKey),location);
			System.out.println("encryptedKey : "+encryptedKey);
			
			

			// HMAC signature of the encrypted request.
			String hashedRequest = signature.doHashing(encryptedRequest,toBytes(salt));
			System.out.println("hashedRequest : "+hashedRequest);
			
			JSONObject requestObject = new JSONObject();
			requestObject.put("req1", encryptedKey);
			System.out.println("Request 1 : "+encryptedKey);
			requestObject.put("req2", encryptedRequest);
			System.out.println("Request 2 : "+encryptedRequest);
			requestObject.put("req3", hashedRequest);
			System.out.println("Request 3 : "+hashedRequest);
			System.out.println("Final Response Sent : "+requestObject.toString());
			return requestObject.toString();
		} catch (Exception exception) {
			exception.printStackTrace();
			return "Exception";
		}
	}
	
	private byte[] toBytes(char[] chars) {
		CharBuffer charBuffer = CharBuffer.wrap(chars);
		ByteBuffer byteBuffer = Charset.forName("UTF-8").encode(charBuffer);
		byte[] bytes = Arrays.copyOfRange(byteBuffer.array(),
		          byteBuffer.position(), byteBuffer.limit());
		Arrays.fill(charBuffer.array(), '\u0000'); // clear sensitive data
		Arrays.fill(byteBuffer.array(), (byte) 0); // clear sensitive data
		return bytes;
	}
	
	public static void main(String [] args) {
		new RequestEncryptor().encryptRequest(args[0], args[1]);
	}

}
