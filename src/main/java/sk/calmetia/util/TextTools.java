package sk.calmetia.util;

public class TextTools {

	/***
	 * Metoda odstrani z textu duple medzery.
	 * @param text, reťazec, ktorý ma byt upraveny.
	 * @return reťazec, v ktorom su odstrannene duple medzery.
	 */
	public static String removeDoubleSpace(String text) {
		return text.replaceAll("  ", " ");	
	}


	/**
	 * @param data
	 * @return the data as a hexadecimal string e.g.
	 *         0xaa91991234ff, or null for null or empty data
	 */

	public static String bytesToHexString(byte[] data) {
		StringBuilder sb = new StringBuilder();
		sb.append("0x");
		if (data != null && data.length > 0) {
			char[] buffer = new char[2];
			for (int i = 0; i < data.length; i++) {
				buffer[0] = Character.forDigit((data[i] >>> 4) & 0x0F, 16);
				buffer[1] = Character.forDigit(data[i] & 0x0F, 16);
				System.out.println(buffer);
				sb.append(buffer);

			}
		} else
			return null;

		return sb.toString();
	}


}
