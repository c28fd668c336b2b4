package com.vellanix.encryption;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;

import org.apache.commons.codec.binary.Base64;

/**
 * @Purpose-Allows the user to encrypt the given bytes with the public key of the channel's certificate
 */
public class RSAEncryptor {

	/**
	 * PKCS#1 v1.5 limits the plaintext to the key size minus 11 bytes: 245 bytes for a 2048-bit
	 * key.
	 */
	private static final String RSA_PADDING_STANDARD="RSA/ECB/PKCS1Padding";
	private static final String CERTIFICATE_TYPE="X.509";

	/**
	 * This method accepts two parameters; toEncrypt which are the bytes which need to be encrypted
	 * and location which is the path of the channel's X.509 certificate file, PEM or DER.
	 * The result is returned Base64 encoded.
	 */
	public String encrypt(byte[] toEncrypt, String location){
		try(InputStream certificateStream=new FileInputStream(location)){
			// X.509 certificates are accepted in both PEM and DER form.
			Certificate certificate=CertificateFactory.getInstance(CERTIFICATE_TYPE).generateCertificate(certificateStream);
			Cipher cipher=Cipher.getInstance(RSA_PADDING_STANDARD);
			cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
			byte[] encrypted=cipher.doFinal(toEncrypt);
			byte[] encoded=Base64.encodeBase64(encrypted);
			return new String(encoded,"UTF-8");
		}catch(Exception exception){
			exception.printStackTrace();
			// Errors are not thrown, including a missing certificate file; callers get the literal
			// "Exception".
			return "Exception";
		}
	}
}
