/*
 * Contract for a reversible string encoding chosen per customer by CustomerCrypterFactory.
 */
package sk.calmetia.crypto;

public interface CustomerCrypter {

	public abstract String encrypt(String input);

	public abstract String decrypt(String input);

}
