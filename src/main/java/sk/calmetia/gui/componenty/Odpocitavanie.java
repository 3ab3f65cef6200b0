package sk.calmetia.gui.componenty;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Okno navrchu, ktoré odpočítava zadaný čas a pri nule sa zavrie.
 */
public class Odpocitavanie extends JDialog {

	private int zostava;
	private JLabel cas = new JLabel("", SwingConstants.CENTER);
	private Timer timer = new Timer(1000, e -> tik());

	private Odpocitavanie(String sprava, int sekundy) {
		zostava = sekundy;
		setAlwaysOnTop(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JLabel text = new JLabel(sprava, SwingConstants.CENTER);
		text.setBorder(BorderFactory.createEmptyBorder(10, 20, 5, 20));
		cas.setFont(cas.getFont().deriveFont(Font.BOLD, 32f));
		cas.setBorder(BorderFactory.createEmptyBorder(5, 20, 10, 20));
		getContentPane().add(text, BorderLayout.NORTH);
		getContentPane().add(cas, BorderLayout.CENTER);
		zobrazCas();
		pack();
		setLocationRelativeTo(null);
	}

	private void zobrazCas() {
		cas.setText(String.format("%d:%02d", zostava / 60, zostava % 60));
	}

	private void tik() {
		zostava--;
		if (zostava <= 0 || !isDisplayable()) {
			timer.stop();
			dispose();
		} else {
			zobrazCas();
		}
	}

	/**
	 * Zobrazí okno so správou a odpočítavaním; volajúci nečaká.
	 * @param sprava text nad odpočítavaním
	 * @param sekundy počet sekúnd do zavretia okna
	 */
	public static void start(final String sprava, final int sekundy) {
		SwingUtilities.invokeLater(() -> {
			Odpocitavanie okno = new Odpocitavanie(sprava, sekundy);
			okno.setVisible(true);
			okno.timer.start();
		});
	}
}
