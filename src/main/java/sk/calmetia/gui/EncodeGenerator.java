/*
 * Swing form that turns customer names into an access code. generuj takes the CustomerCrypter for
 * the chosen encoding, encrypts each "="-separated name on its own and joins the results with "="
 * into the read-only code field. start builds and shows the window, and closing it exits the JVM.
 */
package sk.calmetia.gui;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import sk.calmetia.crypto.CustomerCrypter;
import sk.calmetia.crypto.CustomerCrypterFactory;

/**
 * Generátor prístupového kódu: z mena zákazníka (viac zákazníkov oddelených "=") urobí kód,
 * ktorý sa v nastaveniach zariadenia zadáva ako customerEncripted.
 */
public class EncodeGenerator extends JFrame {

	private JTextField meno = new JTextField(25);
	/**
	 * The selected item is passed unchanged to CustomerCrypterFactory.getInstance as the encoding
	 * type.
	 */
	private JComboBox<String> typ = new JComboBox<>(new String[] {"tido", "idochadzka"});
	private JTextField kod = new JTextField(25);

	private EncodeGenerator() {
		super("Generátor kódov");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// Read-only, so only generuj writes the result; the user can still select and copy it.
		kod.setEditable(false);
		JButton generuj = new JButton("Generovať");
		generuj.addActionListener(e -> generuj());
		// Default button, so pressing Enter in the name field generates the code.
		getRootPane().setDefaultButton(generuj);

		JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("Meno zákazníka:"));
		panel.add(meno);
		panel.add(new JLabel("Typ kódovania:"));
		panel.add(typ);
		panel.add(new JLabel("Prístupový kód:"));
		panel.add(kod);
		panel.add(new JLabel());
		panel.add(generuj);
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(null);
	}

	private void generuj() {
		CustomerCrypter crypter = CustomerCrypterFactory.getInstance((String) typ.getSelectedItem());
		StringBuilder sb = new StringBuilder();
		// The whole text is trimmed and then split on "=", and each part is trimmed before
		// encrypting; for example "A = B" becomes "A" and "B" and gives two codes.
		for (String zakaznik : meno.getText().trim().split("=")) {
			// Writes a separator only between parts, so the code has no leading or trailing "=".
			if (sb.length() > 0) {
				sb.append('=');
			}
			sb.append(crypter.encrypt(zakaznik.trim()));
		}
		kod.setText(sb.toString());
	}

	public static void start() {
		new EncodeGenerator().setVisible(true);
	}
}
