package sk.calmetia.util;

import java.util.Date;
import java.util.Scanner;

import org.greenrobot.eventbus.EventBus;

import sk.calmetia.data.NewVersionAvailableMessage;
import sk.calmetia.network.HTTPTools;

/**
 * Vlakno, ktore raz za den overi na serveri dostupnost novej verzie aplikacie a ak je dostupna,
 * posle spravu NewVersionAvailableMessage cez EventBus.
 * 
 *
 */
public class UpdateVersionChecker implements Runnable {

	private boolean run = false;
	private Thread checkerThread;
	private static final long APK_VERSION = 20211130;
	
	
	/**
	 * Nacita zo servera cislo aktualnej verzie aplikacie.
	 * 
	 * @return long - cislo aktualnej verzie, alebo -1 pri chybe
	 */
	private long getPlayStoreVersion() {
		try {
			String versionResponse = HTTPTools.simpleGet( "https://updates.vendor.example/verzia_APK.txt", null, null );
			
			Scanner sc = new Scanner( versionResponse );
			return sc.nextLong(); 
		} catch( Exception e ) {
			return -1;
		}
	}
	
	/**
	 * Porovna verziu APK na serveri s verziou tejto aplikacie.
	 * 
	 * @return boolean - na serveri je novsia verzia
	 */
	public boolean isNewVersionAvailable() {
		boolean isNewVersionAvailable;
		
		isNewVersionAvailable = isNewVersion(getPlayStoreVersion() );
		lastCheck =  new Date();
		
		return isNewVersionAvailable;
	}
	
	private static boolean isNewVersion(long serverVersion) {
		return (serverVersion > APK_VERSION);
	}

	Date lastCheck = null;
	
	/**
	 * Znova spusti vlakno
	 */
	public void start() {
		if( checkerThread == null || !checkerThread.isAlive() ) {
			run = true;
			checkerThread = new Thread( this );
			checkerThread.setDaemon( true );
			checkerThread.setName( "PlayStoreUpdateCheckerThread" );
			checkerThread.start();
		}
	}
	
	/**
	 * Zastavi vlakno
	 */
	public void stop() {
		run = false;
		try {
			if( checkerThread != null )
				checkerThread.interrupt();
		} catch( Exception e ) {
		}
	}
	
	public void run() {
		boolean isNewVersionAvailable;
		while( run ) {
			if( lastCheck == null || new Date().getTime() - lastCheck.getTime() > 86400000 ) { //86400000 je pocet milisekund za den
				isNewVersionAvailable = isNewVersionAvailable();
				lastCheck = new Date();
				if( isNewVersionAvailable ) {
					EventBus.getDefault().post( new NewVersionAvailableMessage() );
				}
			}
			
			try {
				Thread.sleep( 60000 ); //60000 je pocet milisekund = 1 minuta
			} catch( InterruptedException e ) {
				//prerusenie nastava pri zastaveni vlakna metodou stop()
			}
		}
	}

}
