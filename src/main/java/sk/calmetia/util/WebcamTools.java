package sk.calmetia.util;

import com.github.sarxos.webcam.Webcam;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 *
 * Trieda zabezpečujúca prístup k webkamere a obsahujúca
 * statické metody na samotnú prácu s ňou.
 * Pri použití metody
 * {@link WebcamTools#initCamera(int)} sa
 * inicializuje 'kamera' a zaistí sa jej otvorenie.
 *
 */
public class WebcamTools
{
	/**
	 * Uložená kamera.
	 */
	private static Webcam cam;



	/**
	 * Opens the camera at index camID in Webcam.getWebcams(); any value below 0 leaves the photo
	 * feature off. An already open camera is closed first, so after a negative camID
	 * isCamPrepared() returns false.
	 */
	public static synchronized void initCamera(int camID)
	{
		if (cam != null && cam.isOpen())
		{
			cam.close();
		}
		List<Webcam> cams = Webcam.getWebcams();

		for (int i = 0; i < cams.size(); i++)
		{
			Logging.getLogger().info("ID kamery: " + i + ", " + getCameraInfo(cams.get(i)));
		}

		if (camID > -1) //použi zadanú kameru
		{
			// camID must be a valid index into the list logged above; otherwise get throws
			// IndexOutOfBoundsException.
			cam = cams.get(camID);
			Dimension[] sizes = cam.getViewSizes();
			// Takes the last entry of getViewSizes(); an empty array throws here before the camera
			// is opened.
			cam.setViewSize(sizes[sizes.length - 1]);

			cam.open();
			Logging.getLogger().info("Incializácia kamery " + camID + " dokončená.");
		}
		else
		{
			Logging.getLogger().warning("Nová metoda fotenia je vypnutá.");
		}


	}


	/**
	 * Metoda zastaví kameru. V prípade ak bola uložená ako objekt
	 * {@link Webcam} bude zatvorená, inak bude ignorovaná.
	 */
	public synchronized static void stop()
	{
		if (cam != null)
		{
			Logging.getLogger().finest("Zastavujem kameru.");
			cam.close();
		}
	}


	private static synchronized String getCameraInfo(Webcam cam)
	{
		String str = "";
		str += "meno kamery: " + cam.getName() + ", podporované rozlíšenia:";
		Dimension[] dims = cam.getViewSizes();
		for (int i = 0; i < dims.length; i++)
		{
			Dimension d = dims[i];
			str += " " + d.width + "x" + d.height+" ";
		}
		return str;
	}


    /**
     * Metoda vráti informáciu o tom, či je kamera inicializovaná.
     * Tú možno použiť ako druh flagu. Ak teda metoda vráti, že kamera nie
     * je pripravená, nie je inicializovaná a použitie metódy {@link WebcamTools#createPhoto(File)}
     * vyhodí IOException.
     * @return true = kamera je pripravená a použiteľná, false = nie
     */

    public synchronized static boolean isCamPrepared()
    {
        return cam != null && cam.isOpen();
    }

    /**
     * Metóda vráti obrázok z kamery ako
     * objekt BufferedImage.
     * @return {@link BufferedImage} objekt vráteného snímu z kamery.
     * @throws IOException ak kamera nebola inicializovaná.
     */
	public synchronized static BufferedImage createPhoto() throws IOException
	{
		if (cam != null && cam.isOpen())
		{
			return cam.getImage();
		}
		else
		{
			throw new IOException("Kamera nie je inicializovaná.");
		}
	}


	/**
	 * Metóda uloží obrázok z kamery do zvoleného súboru.
	 * @param alternativeFile súbor, do ktorého bude snímka uložená vo formáte JPG.
	 * @return vráti zadaný {@link File} objekt.
	 * @throws IOException ak kamera nebola inicializovaná.
	 */
	public synchronized static File createPhoto(File alternativeFile) throws IOException
	{
		if (cam != null && cam.isOpen())
		{
			// The image is always written as JPG, whatever the extension of alternativeFile.
			ImageIO.write(cam.getImage(), "JPG", alternativeFile);
			return alternativeFile;
		}
		else
		{
			throw new IOException("Kamera nie je inicializovaná.");
		}
	}


	/**
	 * Manual check: takes two photos 10 s apart with camera 0 into the working directory.
	 */
	public static void main(String[] args) throws IOException, InterruptedException
	{
		System.out.println("začiatok: " + new Date());
		WebcamTools.initCamera(0);
		System.out.println("konciec init a začitok fotenia: " + new Date());
		WebcamTools.createPhoto(new File("Test1.jpg"));
		System.out.println("prvé foto urobené a nasleduje čakanie 10 s.: " + new Date());
		Thread.sleep(10000);
		System.out.println("Čakanie ukončene + nová foto: " + new Date());
		WebcamTools.createPhoto(new File("Test2.jpg"));
		System.out.println("2 fotka ukončená: " + new Date());
	}
}
