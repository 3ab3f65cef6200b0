/*
 * Default customer crypter, delegating to Crypto's primary encrypt and decrypt.
 */
package sk.calmetia.crypto;

public class TidoCustomerCrypter implements CustomerCrypter {

	@Override
	public String encrypt(String input) {
		return Crypto.encrypt(input);
	}

	@Override
	public String decrypt(String input) {
		return Crypto.decrypt(input);
	}
}
