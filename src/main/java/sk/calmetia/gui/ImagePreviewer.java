package sk.calmetia.gui;

import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

import sk.calmetia.util.ImageTools;

/**
 * Okno bez rámu, ktoré zobrazuje jeden obrázok (úvodný obrázok, náhľad fotky).
 */
public class ImagePreviewer extends JDialog {

	private JLabel obrazok = new JLabel();

	public ImagePreviewer() {
		this(null, false);
	}

	public ImagePreviewer(Frame parent, boolean modal) {
		super(parent, modal);
		setUndecorated(true);
		getContentPane().add(obrazok);
	}

	/**
	 * Prečíta obrázok zo súboru (cez {@link ImageTools#readImage(File)}).
	 */
	public static BufferedImage readImage(File subor) {
		return ImageTools.readImage(subor);
	}

	/**
	 * Vymení zobrazený obrázok, okno prispôsobí jeho veľkosti a umiestni do stredu obrazovky.
	 */
	public void zmenObrazok(BufferedImage img) {
		obrazok.setIcon(img == null ? null : new ImageIcon(img));
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Zobrazí okno na zadaný počet sekúnd a potom ho zavrie. Blokuje volajúce vlákno.
	 */
	public void zobrazNaZadanyCas(int sekundy) {
		setVisible(true);
		try {
			Thread.sleep(sekundy * 1000L);
		} catch (InterruptedException e) {
		}
		dispose();
	}
}
