/*
 * Edits the application properties as a two-column table. The constructor lists the loaded keys in
 * sorted order, and Pridať appends an empty row. uloz builds a new Properties from the rows only,
 * saves it through Vseobecne.ulozProps and hands it to Main.setProps, so a key whose row has an
 * empty name is dropped from the saved settings.
 */
package sk.calmetia.gui;

import java.awt.BorderLayout;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import sk.calmetia.Main;
import sk.calmetia.util.Vseobecne;

/**
 * Okno na úpravu nastavení v settings/props.properties. Riadok s prázdnym názvom sa pri
 * uložení vynechá.
 */
public class Settings extends JFrame {

	private DefaultTableModel model = new DefaultTableModel(new Object[] {"Nastavenie", "Hodnota"}, 0);
	private JTable tabulka = new JTable(model);

	private Settings(Properties p) {
		super("Nastavenia");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// The TreeSet sorts the keys alphabetically; stringPropertyNames also includes keys from
		// defaults.
		for (String kluc : new TreeSet<>(p.stringPropertyNames())) {
			model.addRow(new Object[] {kluc, p.getProperty(kluc)});
		}
		JButton pridaj = new JButton("Pridať");
		pridaj.addActionListener(e -> model.addRow(new Object[] {"", ""}));
		JButton uloz = new JButton("Uložiť");
		uloz.addActionListener(e -> uloz());
		JPanel tlacidla = new JPanel();
		tlacidla.add(pridaj);
		tlacidla.add(uloz);
		getContentPane().add(new JScrollPane(tabulka), BorderLayout.CENTER);
		getContentPane().add(tlacidla, BorderLayout.SOUTH);
		setSize(600, 500);
		setLocationRelativeTo(null);
	}

	private void uloz() {
		// A cell still being edited has not reached the model, so the edit is committed first or
		// the typed value would be lost.
		if (tabulka.isEditing()) {
			tabulka.getCellEditor().stopCellEditing();
		}
		Properties p = new Properties();
		for (int i = 0; i < model.getRowCount(); i++) {
			// Keys are trimmed but values are saved as typed; if two rows share a key, the later
			// row wins.
			String kluc = String.valueOf(model.getValueAt(i, 0)).trim();
			if (!kluc.isEmpty()) {
				p.setProperty(kluc, String.valueOf(model.getValueAt(i, 1)));
			}
		}
		Vseobecne.ulozProps(p, null);
		// The new Properties replaces the running application's settings, not only the file.
		Main.setProps(p);
		JOptionPane.showMessageDialog(this, "Nastavenia uložené.");
	}

	public static void main(String[] args) {
		new Settings(Vseobecne.nacitajProps(null)).setVisible(true);
	}
}
