package sk.calmetia.gui.componenty;

import javax.swing.JOptionPane;

/**
 * Jednoduché okno so správou.
 */
public class InfoDialog {

	/**
	 * Zobrazí správu s titulkom a počká, kým ju používateľ nezavrie.
	 */
	public static void zobrazDialog(String sprava, String titulok) {
		JOptionPane.showMessageDialog(null, sprava, titulok, JOptionPane.INFORMATION_MESSAGE);
	}
}
