/*
 * Checks, each on its own, the pieces that request encryption builds on: the digit key generator,
 * the two forms of HMAC-SHA256 signing, and how the AES encryptor answers on failure.
 */
package com.vellanix.encryption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

/**
 * The rules that the encryption of a request rests on.
 */
class EncryptionRulesTest {

	@Test
	void keyIsDigitsAndNeitherHalfStartsWithZero() {
		RRNGenerator generator = new RRNGenerator();
		for (int length : new int[] {32, 7}) {
			for (int round = 0; round < 200; round++) {
				String key = new String(generator.generateRRN(length));
				assertTrue(key.matches("[0-9]{" + length + "}"), key);
				assertNotEquals('0', key.charAt(0), key);
				// (length + 1) / 2 is where the second half starts: 16 for a length of 32, and 4
				// for a length of 7, so the odd digit falls in the first half.
				assertNotEquals('0', key.charAt((length + 1) / 2), key);
			}
		}
	}

	@Test
	void bothHashingFormsGiveTheSameHmacSha256() {
		// RFC 4231, test case 2.
		String expected = "5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843";
		HMACSHA256Signature signature = new HMACSHA256Signature();
		assertEquals(expected, signature.doHashing("what do ya want for nothing?", "Jefe"));
		assertEquals(expected, signature.doHashing("what do ya want for nothing?", "Jefe".getBytes(StandardCharsets.UTF_8)));
		// An empty byte array cannot make an HMAC key, so the method answers Exception instead of
		// throwing.
		assertEquals("Exception", signature.doHashing("request", new byte[0]));
		// Each request signs with its own HMACSHA256Signature, as the service does, while others sign too.
		assertTrue(IntStream.range(0, 2000).parallel()
				.mapToObj(round -> new HMACSHA256Signature().doHashing("what do ya want for nothing?", "Jefe")).allMatch(expected::equals));
	}

	@Test
	void aesAnswersExceptionForKeyThatIsNotHex() {
		// The key must be hex text; any other character makes encrypt answer Exception.
		assertEquals("Exception", new AESEncryptor().encrypt("request", "not a hex key".toCharArray()));
	}
}
