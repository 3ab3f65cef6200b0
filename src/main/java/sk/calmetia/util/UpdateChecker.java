package sk.calmetia.util;

import java.net.URL;
import java.util.Properties;

/**
 * Trieda sluzi na overenie dostupnosti novej verzie zo vzdialenej URL (updateURL)
 * 
 *
 */
public class UpdateChecker {

	/**
	 * Vracia, ci je k dispozicii nova verzia novsia ako ta, ktora je aktualne nainstalovana.
	 * 
	 * @param aktualneProps
	 * @return boolean - nova verzia je dostupna
	 */
	public static boolean jeDostupnaNovaVerzia( Properties aktualneProps ) {
		boolean jeDostupnaNovaVerzia = false;

 		Properties updateProps = null;
		updateProps = nacitajUpdateProps( aktualneProps.getProperty( "updateURL" ) );

		if( updateProps != null ) {
			double miraVerziaAktualna = Double.valueOf( aktualneProps.getProperty("version") );
			double miraVerziaServer = Double.valueOf( updateProps.getProperty("version") );
			if( miraVerziaServer > miraVerziaAktualna )
				jeDostupnaNovaVerzia = true;
		}
		
		return jeDostupnaNovaVerzia;
	}

	/**
	 * Nacita nastavenia z dodaneho linku
	 * 
	 * @param link
	 * @return Props
	 */
	static Properties nacitajUpdateProps( String link ) {
		Properties props = new Properties();
		URL url = null;
		try {
			url = new URL( link );
			props.loadFromXML( url.openStream() );
			Logging.getLogger().finest("Ukončenie načítania update props.");
			return props;
		} catch( Exception e ) {
			Logging.getLogger().severe( e.toString() );
			return null;
		}
	}

}
