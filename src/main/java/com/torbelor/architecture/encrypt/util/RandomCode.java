/*
 * Generates random strings from one shared SecureRandom: ramdomCode builds letter-and-digit codes
 * of a chosen length, and getRadomMath builds six-digit numeric codes.
 */
package com.torbelor.architecture.encrypt.util;

import java.security.SecureRandom;

public class RandomCode {

	private static final SecureRandom RANDOM = new SecureRandom();

	public static String ramdomCode(int number) {
		StringBuffer randomCode = new StringBuffer();
		String codes = "QWERTYUIOPASDFGHJKLZXCVBNM1234567890";
		// Each pass appends one uniformly chosen character from the 36 uppercase letters and
		// digits, so a number of zero or less returns an empty string.
		while (randomCode.length() < number) {
			int random = RANDOM.nextInt(codes.length());
			randomCode.append(codes.charAt(random));
		}
		return randomCode.toString();
	}

	public static String getRadomMath() {
		String st[] = { "0", "1", "2", "3", "4", "5", "6","7","8","9" };
		StringBuffer sb = new StringBuffer();
		// Each digit is drawn on its own, so results can start with zero and are returned as text.
		for (int i = 0; i < 6; i++) {
			int cnt = RANDOM.nextInt(st.length);
			sb.append(st[cnt]);
		}
		return sb.toString();
	}

	public static void main(String[] args) {
		ramdomCode(10);
	}
}
