package sk.calmetia.gui;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Hľadanie obrázkov programu.
 */
public class ImageLoader {

	/**
	 * Vráti URL zdroja z class-path (z jar súboru), ak tam nie je, tak URL súboru s rovnakou
	 * cestou v pracovnom adresári.
	 * @param cesta cesta zdroja, napr. "/resources/splash.jpg"
	 */
	public static URL getUrlForJarOrWorkingDir(String cesta) {
		URL url = ImageLoader.class.getResource(cesta);
		if (url != null) {
			return url;
		}
		try {
			return new File(cesta.startsWith("/") ? cesta.substring(1) : cesta).toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
