/*
 * Reads a chosen log file whole and hands its text to the scrapper for the selected log type. Each
 * event it finds becomes one line with its time, event, employee, branch and, when present, photo
 * path. The constructor builds and shows the window. vyberSubor only fills the path field, and
 * hladaj runs the search and writes either the list or an error text to the result area.
 */
package sk.calmetia.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import sk.calmetia.io.DataReader;
import sk.calmetia.scrapping.EventLogScrapperFactory;
import sk.calmetia.scrapping.ScrappedEvent;

/**
 * Okno na vyhľadanie zaznamenaných udalostí v log súbore (online alebo offline log).
 */
public class LogEventRecoveryView extends JFrame {

	private JTextField subor = new JTextField(30);
	/**
	 * These items are passed as-is to EventLogScrapperFactory.getInstance.
	 */
	private JComboBox<String> typ = new JComboBox<>(new String[] {"online", "offline"});
	private JTextArea vysledok = new JTextArea(25, 90);

	public LogEventRecoveryView() {
		super("Udalosti z logu");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		JButton vyber = new JButton("Vybrať...");
		vyber.addActionListener(e -> vyberSubor());
		JButton hladaj = new JButton("Hľadať");
		hladaj.addActionListener(e -> hladaj());
		JPanel horny = new JPanel();
		horny.add(subor);
		horny.add(vyber);
		horny.add(typ);
		horny.add(hladaj);
		vysledok.setEditable(false);
		// A monospaced font keeps the fixed-width time column aligned from line to line.
		vysledok.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		getContentPane().add(horny, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(vysledok), BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void vyberSubor() {
		// The chooser starts in the working directory; a path typed by hand into the field works
		// as well.
		JFileChooser chooser = new JFileChooser(new File("."));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			subor.setText(chooser.getSelectedFile().getPath());
		}
	}

	private void hladaj() {
		String data = DataReader.getContentOfFileAsString(new File(subor.getText()));
		// A null from DataReader means the file could not be read, so scrapping is never
		// attempted.
		if (data == null) {
			vysledok.setText("Súbor sa nepodarilo prečítať.");
			return;
		}
		// Any exception from the factory or the scrapper is shown in the result area instead of
		// reaching the Swing event thread.
		try {
			List<ScrappedEvent> udalosti = EventLogScrapperFactory.getInstance((String) typ.getSelectedItem()).findEvents(data);
			SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
			StringBuilder sb = new StringBuilder("Nájdené udalosti: " + udalosti.size() + "\n");
			for (ScrappedEvent u : udalosti) {
				// Each event becomes one line, and the Foto part is added only when the photo path
				// is non-empty.
				sb.append(format.format(u.getCalendar().getTime()))
						.append("  UDALOST=").append(u.getEventId())
						.append("  IDZ=").append(u.getEmployeeId())
						.append("  IDP=").append(u.getBranchId())
						.append(u.getPhotoPath().isEmpty() ? "" : "  Foto=" + u.getPhotoPath())
						.append('\n');
			}
			vysledok.setText(sb.toString());
		} catch (Exception e) {
			vysledok.setText("Chyba pri spracovaní logu: " + e);
		}
	}
}
