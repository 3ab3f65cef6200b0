/*
 * Builds a StringProvider from a freshly filled in-code map for the requested language and keeps
 * the latest one in a static field, so callers without a language can use provideLast. Both public
 * methods synchronize on the class, so last is read and written under one lock.
 */
package sk.calmetia.gui.i18n;

import java.util.HashMap;
import java.util.Map;

/**
 * Vytvára {@link StringProvider} pre jazyk z nastavení ("SK", "EN"); iný jazyk dostane
 * slovenské texty.
 */
public class StringProviderFactory {

	private static StringProvider last;

	public static synchronized StringProvider forLanguage(String jazyk) {
		// Only "EN", in any letter case, selects English; null or any other value gets the Slovak
		// texts.
		last = new StringProvider("EN".equalsIgnoreCase(jazyk) ? en() : sk());
		return last;
	}

	/**
	 * @return naposledy vytvorený provider, slovenský ak ešte žiadny nebol
	 */
	public static synchronized StringProvider provideLast() {
		if (last == null) {
			// Before any forLanguage call, the Slovak provider is created here and kept as last.
			forLanguage("SK");
		}
		return last;
	}

	/**
	 * Both maps hold the same four keys; a key added to only one of them shows up as the bare key
	 * in the other language, because StringProvider falls back to the key.
	 */
	private static Map<String, String> sk() {
		Map<String, String> m = new HashMap<>();
		m.put("dialog_count_down", "Dochádzka sa automaticky ukončí o:");
		m.put("title_attendance", "Dochádzka");
		m.put("error_updater_admin", "Aktualizáciu sa nepodarilo spustiť. Spustite program ako správca (administrátor).");
		m.put("title_error", "Chyba");
		return m;
	}

	private static Map<String, String> en() {
		Map<String, String> m = new HashMap<>();
		m.put("dialog_count_down", "Attendance closes automatically in:");
		m.put("title_attendance", "Attendance");
		m.put("error_updater_admin", "The update could not start. Run the program as administrator.");
		m.put("title_error", "Error");
		return m;
	}
}
