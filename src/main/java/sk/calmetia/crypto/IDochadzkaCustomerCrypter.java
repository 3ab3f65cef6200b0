/*
 * Customer crypter that delegates to Crypto's alternate scheme, encryptAlt and decryptAlt.
 */
package sk.calmetia.crypto;

public class IDochadzkaCustomerCrypter implements CustomerCrypter {

	@Override
	public String encrypt(String input) {
		return Crypto.encryptAlt(input);
	}

	@Override
	public String decrypt(String input) {
		return Crypto.decryptAlt(input);
	}
}
