package sk.calmetia.data;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import sk.calmetia.Main;
import sk.calmetia.enums.Os;
import sk.calmetia.gui.ImagePreviewer;
import sk.calmetia.util.ImageTools;
import sk.calmetia.util.Logging;
import sk.calmetia.util.WebcamTools;

/**
 * Logika pre spracovanie fotiek.
 * Pre rôzne prostredia sa použije iná implementácia.
 */
public class PhotoProcessor {

	private Map<String, String> postData;

	public PhotoProcessor(Map<String, String> postData) {
		this.postData = postData;
	}

	/**
	 * Generuje meno foto súboru. Pri nesprávnej fotografii musím vygenerovať nový názov.
	 * @return Meno v tvare náhodné_číslo.jpg
	 */
	public static String generujMenoPreJpegFotku() {
		// The product of two randoms times 10^7, truncated, lies in 0..9999999 and leans towards
		// small values. For example, 0.5*0.4 gives "2000000.jpg". Names can repeat.
		return (((long) ((Math.random() * Math.random()) * 10000000)) + ".jpg");
	}

	/**
	 * Stačí použiť len pre linux a windows teraz.
	 * Pri implementácii za účelom rozpoznania tváre treba potvrdiť, či je na fotke tvár vidieť!
	 * @param f ciel, kde sa ma foto ulozit
	 * @param timeout can be used when taking a photo from powershell
	 * @return ciel s ulozenou fotkou
	 */
	public static File vytvorJpegFotku(File f, Integer timeout) {

		// if possible, using webcam java library
        if (WebcamTools.isCamPrepared()) {
        	// The webcam library is preferred. On IOException the method falls through to the OS
        	// tool.
        	try {
            	
        		BufferedImage image;
        		synchronized (WebcamTools.class) {
					image = WebcamTools.createPhoto();
				}
                //filesize down to less than 1MB with this scaling
                ImageTools.writeJPG(ImageTools.scale(image, 160, 120), f);
                return f;
        		
			} catch (IOException e) {
				Logging.getLogger().warning(e.getMessage());
				e.printStackTrace();
			}
        }

		// if java library not available, OS specific tool is used
        
        try {
        	BufferedImage image = null;
            switch (Os.getOs()) {
                case Windows:
                	// Capture, read and delete happen under ImageTools.class, so concurrent
                	// captures never share temp.bmp in the working directory.
                	synchronized (ImageTools.class) {
						// The timeout defaults to 2000 and fotoWaitTime to "1500". A non-numeric
						// fotoWaitTime throws, is logged below, and f is returned without a new
						// photo.
						File medzi =ImageTools.takePhotoWindows("temp.bmp", timeout == null ? 2000 : timeout, false, Integer.parseInt(Main.getProps().getProperty("fotoWaitTime","1500")));
						try {
							// A read failure is only printed; the temp file is still deleted.
							image = ImageTools.readImage(medzi);
						} catch (Exception e) {
							e.printStackTrace();
							System.err.print("Ned\u00e1 sa na\u010d\u00edta\u0165 medziobr\u00e1zok: temp.bmp");
						}
						//no need to preserve the file, deleting it here
						medzi.delete();
					}
					//filesize down to less than 1MB with this scaling
	            	ImageTools.writeJPG(ImageTools.scale(image, 160, 120), f);
                    break;
                case Linux:
                	synchronized (ImageTools.class) {
                		// The tool comes from photoToolLinux, default "streamer". If renameTo
                		// fails, f may not exist and the preview is skipped.
                		ImageTools.takePhotoLinux(Main.getProps().getProperty("photoToolLinux","streamer"),
                				Main.getProps().getProperty("specialPhotoTool","")).renameTo(f);
                		// Held inside the lock so the next capture waits for this write.
                		Thread.sleep(200); // aby sa data stihli zapisat na disk
					}
                    break;
                default:
                    // Caught below and logged; f is returned unchanged.
                    throw new UnsupportedOperationException("zatia\u013e neimplementovan\u00e1 podpora OS");
            }
            // Preview shows for any value other than "0". It runs on its own thread for 2.5 s, so
            // the caller is not blocked.
            if(f.exists() && !Main.getProps().getProperty("finalPhotoPreview","0").equals("0")) {
            	// iba zobraz väčší obrázok

	        	try {
					BufferedImage bi = ImagePreviewer.readImage(f);
					Runnable showPreview = new Runnable() {						
						@Override
						public void run() {
							ImagePreviewer pw = new ImagePreviewer();
			            	pw.setAlwaysOnTop(true);
			            	pw.zmenObrazok(bi);
			            	pw.setVisible(true);
			            	try {
								Thread.sleep(2500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
			            	pw.dispose();
						}
					};
					new Thread(showPreview).start();
					                	    
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        } catch (Exception e) {
        	Logging.getLogger().warning("Chyba po\u010das vytv\u00e1rania foto: "+e.getMessage());
            e.printStackTrace();
        }
        // Always returns f, whether or not a photo was written, so callers must check f.exists().
        return f;
	}

	/**
	 * Helper method to guess what you mean.
	 */
	public static File vytvorJpegFotku(String path) {
		return vytvorJpegFotku(new File(path), null);
	}

}
