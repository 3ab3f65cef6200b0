package sk.calmetia.gui.i18n;

import java.util.Map;

/**
 * Texty desktopového programu v jednom jazyku.
 */
public class StringProvider {

	private final Map<String, String> texty;

	StringProvider(Map<String, String> texty) {
		this.texty = texty;
	}

	/**
	 * @return text pre kľúč, pre neznámy kľúč samotný kľúč
	 */
	public String provideString(String kluc) {
		String text = texty.get(kluc);
		return text != null ? text : kluc;
	}
}
