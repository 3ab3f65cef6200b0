/*
 * Reversible character shifts in two variants: encrypt adds 2 at even positions and 1 at odd ones,
 * then reverses; encryptAlt swaps the 2 and 1. Each decrypt reverses first so positions line up
 * again before subtracting.
 */
package sk.calmetia.crypto;

public class Crypto {

	/**
	 * Example: "abc" shifts to "cde" and reverses to "edc"; char arithmetic wraps within 16 bits,
	 * and decrypt undoes the wrap.
	 */
	public static String encrypt(String input) {
		StringBuilder builder = new StringBuilder(input);

		int length = builder.length();

		for (int c = 0; c < length; c++) {
			char ch = builder.charAt(c);
			if (c % 2 == 0) {
				ch += 2;
			} else {
				ch += 1;
			}
			builder.setCharAt(c, ch);
		}

		builder.reverse();
		return builder.toString();
	}

	/**
	 * Trace: "edc" reverses to "cde", then subtracting 2, 1, 2 gives "abc".
	 */
	public static String decrypt(String input) {
		StringBuilder builder = new StringBuilder(input);

		int length = builder.length();

		builder.reverse();

		for (int c = 0; c < length; c++) {
			char ch = builder.charAt(c);
			if (c % 2 == 0) {
				ch -= 2;
			} else {
				ch -= 1;
			}
			builder.setCharAt(c, ch);
		}

		return builder.toString();
	}

	public static String encryptAlt(String input) {
		StringBuilder builder = new StringBuilder(input);

		int length = builder.length();

		for (int c = 0; c < length; c++) {
			char ch = builder.charAt(c);
			if (c % 2 == 0) {
				ch += 1;
			} else {
				ch += 2;
			}
			builder.setCharAt(c, ch);
		}

		builder.reverse();
		return builder.toString();
	}

	public static String decryptAlt(String input) {
		StringBuilder builder = new StringBuilder(input);

		int length = builder.length();

		builder.reverse();

		for (int c = 0; c < length; c++) {
			char ch = builder.charAt(c);
			if (c % 2 == 0) {
				ch -= 1;
			} else {
				ch -= 2;
			}
			builder.setCharAt(c, ch);
		}

		return builder.toString();
	}

	/**
	 * Prints both round trips; each decoded line should equal the input.
	 */
	public static final void main(String[] args) {
		String orig = "vzorka";
		String enc = encrypt(orig);
		System.out.println(enc);

		String dec = decrypt(enc);
		System.out.println(dec);

		System.out.println("**** alt ****");

		orig = "vzorka";
		enc = encryptAlt(orig);
		System.out.println(enc);

		dec = decryptAlt(enc);
		System.out.println(dec);
	}
}
