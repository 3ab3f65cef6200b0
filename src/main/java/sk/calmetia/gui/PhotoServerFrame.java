/*
 * Standalone entry point for the photo server. main loads employees.xml and starts its download
 * daemon, then shows a small status window. It then starts PhotoServer on the port the attendance
 * server reports and writes either success or the failure message into the label. Closing the
 * window stops the server before the program exits.
 */
package sk.calmetia.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

import sk.calmetia.Main;
import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.network.PhotoServer;
import sk.calmetia.util.Logging;
import sk.calmetia.util.Vseobecne;

/**
 * Photo server spustený samostatne vo vlastnom okne. Zavretie okna server zastaví a ukončí
 * program.
 */
public class PhotoServerFrame extends JFrame {

	private JLabel stav = new JLabel("Spúšťam photo server...");

	private PhotoServerFrame() {
		super("Photo server");
		// DO_NOTHING_ON_CLOSE leaves the order to windowClosing: stop the server, dispose the
		// window, then exit.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		stav.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		getContentPane().add(stav);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				PhotoServer.stopServer();
				dispose();
				Vseobecne.exit();
			}
		});
		pack();
		setLocationRelativeTo(null);
	}

	public static void main(String[] args) {
		Properties p = Main.getProps();
		File zamestnanci = new File("data", "employees.xml");
		EmployeesProvider.initialize(zamestnanci);
		EmployeesProvider.startEmployeesDataDownloadDaemon(p.getProperty("mainUrl"), p.getProperty("branch"), 0, zamestnanci);

		PhotoServerFrame okno = new PhotoServerFrame();
		okno.setVisible(true);
		try {
			// Here the camera is used only when cam is exactly "1" (missing counts as "1");
			// otherwise -1 is passed, which startServerOnPortFromServer takes as no webcam.
			boolean usecam = p.getProperty("cam", "1").equals("1");
			boolean useWebcam = p.getProperty("webcam-capture", "0").equals("1");
			// camID is parsed only when the camera is on; a non-numeric value throws
			// NumberFormatException, which is caught below.
			PhotoServer.startServerOnPortFromServer(p.getProperty("mainUrl"),
					p.getProperty("branch"), usecam ? Integer.parseInt(p.getProperty("camID", "0")) : -1, useWebcam);
			okno.stav.setText("Photo server beží.");
			// Packs again because the label text, and with it the preferred size, has changed.
			okno.pack();
		} catch (Exception e) {
			// Any failure, including a missing port, leaves the window open with the message so
			// the user sees why.
			Logging.getLogger().warning("Photo Server nenaštartoval," + e.toString());
			okno.stav.setText("Photo server nenaštartoval: " + e.getMessage());
			okno.pack();
		}
	}
}
