/*
 * Builds a random string of decimal digits of the requested length by joining two separately
 * generated halves, so the result has a nonzero digit at the start and at the start of the second
 * half.
 */
package com.vellanix.encryption;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Generates a random numeric Secret Key.
 */
public class RRNGenerator {

	public char[] generateRRN(int length) {
		int counter = 0;
		char[] secretKey = new char[length];
		// The first half takes the extra digit on odd lengths, so length 5 gives halves of 3 and
		// 2.
		char[] firstHalf = generateRandomNumber(length % 2 == 0 ? (length / 2) : ((length / 2) + 1));
		char[] secondHalf = generateRandomNumber(length / 2);
		for (char value : firstHalf) {
			secretKey[counter++] = value;
		}

		for (char value : secondHalf) {
			secretKey[counter++] = value;
		}
		return secretKey;
	}

	// Random digits; the first one is never '0'.
	private char[] generateRandomNumber(int length) {
		
		Random random = new SecureRandom();
		char[] randomNumberHolder = new char[length];
		randomNumberHolder[0] = (char) (random.nextInt(9) + 49);
		for (int position = 1; position < length; position++) {
			// Adding 48 to 0..9 yields the characters '0' to '9'.
			randomNumberHolder[position] = (char) (random.nextInt(10) + 48);
		}
		return randomNumberHolder;
		
	}

}
