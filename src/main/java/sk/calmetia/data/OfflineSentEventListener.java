package sk.calmetia.data;

import java.util.Map;

import sk.calmetia.service.models.Responses;
import sk.calmetia.service.models.data.Event;

/**
 * Rozhranie pre poskytovanie informácií o tom, čo s dátami o udalostiach(v pamäti) EventProcessor robil.
 */
public interface OfflineSentEventListener {

	/**
	 * Called once per event that got a server response, after the counters are updated. Not called
	 * when the call throws.
	 */
	public void recordSent(Event data, Responses.SaveEventResponse br);
	
	public void recordSent(Map<String, String> data, String response);
	
	public void sendingStarted();
	
	public void sendingFinished(OfflineResult result);
	
}
