/*
 * Runnable that takes a JPEG photo for an event record on a worker thread, while another thread
 * waits for its file through menoFotky. The file name is generated at construction and stays the
 * result if capture fails.
 */
package sk.calmetia.util;

import java.io.File;
import java.util.Map;

import sk.calmetia.data.PhotoProcessor;
import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.enums.EventType;

/**
 * Uloha vytvarajuca fotku pre zapis udalosti.
 * 
 *
 */
public class TvorcaFotky implements Runnable {
	private volatile boolean dokoncene = false;
	volatile File photo =new File("data", PhotoProcessor.generujMenoPreJpegFotku());
	Integer number;
	
	public TvorcaFotky() {}
	
	public TvorcaFotky(Integer number) {
		this.number = number;
	}

	@Override
	public void run() {
		try {
			// Any exception is swallowed, leaving the pre-named file, and dokoncene is still set
			// so waiters stop.
			this.photo = PhotoProcessor.vytvorJpegFotku(this.photo, this.number);
		} catch (Exception e) {
		} 
		dokoncene = true;
	}
	
	public File menoFotky() {
		final int limitForWait = 10000; 
		int timeSinceStart = 0;
		// Polls every 500 ms until done or past 10000 ms, at most 21 sleeps; an interrupt does not
		// advance the counter.
		while(!dokoncene && timeSinceStart <= limitForWait) {
			try {
				Thread.sleep(500);
				timeSinceStart+=500;
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return photo;
	}
	
	public static boolean urobitFoto(Map<String,String> parameters) {
		boolean urobitFoto = false;
		
		String pin = parameters.get( "PIN" );
		String idz = parameters.get( "IDZ" );
		// A wrong PIN means no photo regardless of event type.
		Boolean verifikovanePIN = EmployeesProvider.isPasswordCorrect( idz, pin, null );
		if(verifikovanePIN == false)	return urobitFoto;
		
		try {
			// Unknown or unparsable event types also take a photo; only DOVOLENKA_PN_P_NV_X skips
			// it.
			EventType typUdalosti =   EventType.getUdalost( Integer.parseInt(parameters.get("UDALOST")) );
			if(typUdalosti == null) {
				urobitFoto = true;
			} else {
				urobitFoto = !typUdalosti.equals( EventType.DOVOLENKA_PN_P_NV_X );
			}
		} catch (Exception e) {
			urobitFoto = true;
		}
	
		return urobitFoto;
		
	}

	public File FotoFile() {
		return photo;
	}
	

}
