/*
 * Offline attendance entry. On the event thread, zaznamenaj resolves the chosen event name and
 * checks the ID and PIN against EmployeesProvider. A worker thread then runs uloz, which can
 * attach a photo and writes the event, with the time of the click, to EventStorage. The result
 * text returns to the status label through invokeLater. start loads employees.xml before the
 * window exists and can add a daemon TimerRunnable thread. The ukoncitProgram flag decides whether
 * closing the window exits the program.
 */
package sk.calmetia.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import sk.calmetia.Const;
import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.data.files.EventStorage;
import sk.calmetia.enums.EventType;
import sk.calmetia.service.models.data.Employee;
import sk.calmetia.service.models.data.Event;
import sk.calmetia.timer.TimerRunnable;
import sk.calmetia.util.Logging;
import sk.calmetia.util.TvorcaFotky;
import sk.calmetia.util.Vseobecne;

/**
 * Okno na zaznamenanie dochádzky bez spojenia so serverom. Udalosti sa ukladajú s časom
 * zaznamenania do data/data.xml, odkiaľ ich po pripojení odošle EventProcessor.
 * Zavretie okna ukončí program, ak nebolo zavolané {@link #dontKillOnDispose()}.
 */
public class Offline extends JFrame {

	private Properties props;
	/**
	 * Read in windowClosed; only dontKillOnDispose clears it.
	 */
	private boolean ukoncitProgram = true;

	/**
	 * The names shown here are mapped back to an EventType by EventType.najdiUdalostPodlaMena in
	 * zaznamenaj.
	 */
	private JComboBox<String> udalosti = new JComboBox<>(EventType.getMenaUdalosti(true));
	private JTextField idZamestnanca = new JTextField(10);
	private JPasswordField pin = new JPasswordField(10);
	private JButton zaznamenaj = new JButton("Zaznamenať");
	private JLabel stav = new JLabel("Bez spojenia so serverom.");

	private Offline(Properties props) {
		super("Dochádzka - offline");
		this.props = props;
		// DISPOSE_ON_CLOSE makes Swing fire windowClosed, and the listener below decides there
		// whether to exit; dispose() called from code fires it as well.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel formular = new JPanel(new GridLayout(0, 2, 5, 5));
		formular.add(new JLabel("Udalosť:"));
		formular.add(udalosti);
		formular.add(new JLabel("ID zamestnanca:"));
		formular.add(idZamestnanca);
		formular.add(new JLabel("PIN:"));
		formular.add(pin);
		formular.add(new JLabel());
		formular.add(zaznamenaj);
		formular.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
		stav.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
		getContentPane().add(formular, BorderLayout.CENTER);
		getContentPane().add(stav, BorderLayout.SOUTH);

		zaznamenaj.addActionListener(e -> zaznamenaj());
		getRootPane().setDefaultButton(zaznamenaj);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				if (ukoncitProgram) {
					Vseobecne.exit();
				}
			}
		});
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Otvorí offline okno.
	 * @param props nastavenia aplikácie
	 * @param sledujPripojenie či sa má sledovať spojenie a po jeho obnovení okno zavrieť
	 * @param spustitOnline či sa po obnovení spojenia spustí online aplikácia
	 */
	public static void start(Properties props, boolean sledujPripojenie, boolean spustitOnline) {
		// Must run before the first record, since isPasswordCorrect and findEmployeeForId read the
		// employees loaded here.
		EmployeesProvider.initialize(new File("data", "employees.xml"));
		Offline okno = new Offline(props);
		okno.setVisible(true);
		if (sledujPripojenie) {
			Thread t = new Thread(new TimerRunnable(okno, props, spustitOnline), "OfflineConnectionTimer");
			// A daemon thread does not keep the JVM alive once the window has ended the program.
			t.setDaemon(true);
			t.start();
		}
	}

	/**
	 * Po zavretí okna program pobeží ďalej.
	 */
	public void dontKillOnDispose() {
		ukoncitProgram = false;
	}

	private void zaznamenaj() {
		final String id = idZamestnanca.getText().trim();
		final String heslo = new String(pin.getPassword());
		final EventType udalost = EventType.najdiUdalostPodlaMena((String) udalosti.getSelectedItem());
		// An unknown event and a failed ID/PIN check get the same message, and the fields are left
		// as typed.
		if (udalost == null || !EmployeesProvider.isPasswordCorrect(id, heslo, null)) {
			stav.setText("Nesprávne ID zamestnanca alebo PIN.");
			return;
		}
		// The time is taken at the click, before the photo and the file write, so the stored
		// offline time does not move when saving is slow.
		final long cas = System.currentTimeMillis();
		// Disabled until the worker reports back, so a second press cannot start a parallel save.
		zaznamenaj.setEnabled(false);
		stav.setText("Zaznamenávam...");
		// The photo capture and the XML write can block, so they run off the event thread.
		new Thread(() -> {
			String vysledok = uloz(id, udalost, cas);
			// Swing components are updated only back on the event thread; the fields are cleared
			// whether saving succeeded or not.
			SwingUtilities.invokeLater(() -> {
				stav.setText(vysledok);
				idZamestnanca.setText("");
				pin.setText("");
				zaznamenaj.setEnabled(true);
			});
		}).start();
	}

	private String uloz(String id, EventType udalost, long cas) {
		// Looks up the same ID that just passed the PIN check in zaznamenaj.
		Employee zamestnanec = EmployeesProvider.findEmployeeForId(id, null);
		Event event = new Event().setEmployee(zamestnanec).setEvent(udalost).setOfflineTime(cas);
		// Any value other than "0", including a missing key (default "1"), takes a photo.
		if (!props.getProperty("cam", "1").equals("0")) {
			TvorcaFotky tvorca = new TvorcaFotky();
			// The capture runs on its own thread, and the photo is attached only when menoFotky
			// returns a file that exists.
			new Thread(tvorca).start();
			File foto = tvorca.menoFotky();
			if (foto != null && foto.exists()) {
				event.setPhotoFile(foto);
			}
		}
		try {
			// Points the storage at data.xml in Const.DATA_FOLDER_FILE on every save, then files
			// the event under the employee's company.
			EventStorage.init(new File(Const.DATA_FOLDER_FILE, "data.xml"));
			EventStorage.addEvent(zamestnanec.getCompany(), event);
			Logging.getLogger().info("Offline záznam: " + event);
			return "Zaznamenané: " + zamestnanec.getName() + ", " + udalost.getMeno() + ", "
					+ new SimpleDateFormat("HH:mm:ss").format(new Date(cas));
		} catch (IOException e) {
			Logging.getLogger().warning("Nepodarilo sa zapísať offline záznam: " + event + ", " + e.getMessage());
			// A failed write is logged with the event so it can be found in the log.
			return "Záznam sa nepodarilo uložiť.";
		}
	}
}
