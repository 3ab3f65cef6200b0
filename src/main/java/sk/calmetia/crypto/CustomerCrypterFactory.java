/*
 * Only the exact value "idochadzka" gets the alternate crypter; any other value, null included,
 * gets TidoCustomerCrypter.
 */
package sk.calmetia.crypto;

public class CustomerCrypterFactory {

	public static CustomerCrypter getInstance(String urlString) {
		if ("idochadzka".equals(urlString)) {
			return new IDochadzkaCustomerCrypter();
		}
		return new TidoCustomerCrypter();
	}

}
