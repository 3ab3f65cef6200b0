package sk.calmetia.util;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Prevod XML dokumentu na text.
 */
public class XMLTools {

	/**
	 * @param doc XML dokument
	 * @return dokument ako text (deklaracia UTF-8), null ak sa prevod nepodaril
	 */
	public static String getXMLString(Document doc) {
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(doc), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			Logging.log("Nepodarilo sa previesť XML dokument na text: " + e, Logging.SEVERE);
			return null;
		}
	}
}
