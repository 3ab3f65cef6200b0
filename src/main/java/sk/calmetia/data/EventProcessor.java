/*
 * Sends attendance events that were stored offline to each company's API. Failed events are kept
 * if they are within 7 days of being recorded; the rest are dropped along with their photo files.
 * `startDaemon` starts a loop that, every `interval` minutes, spawns a thread running `start`
 * under the `EventStorage` class lock. `start` loads all events grouped by company key, sends them
 * through `sendEventsForCompany` and `sendEvent`, resets storage, and writes back the survivors.
 * The static listener, when set, gets `sendingStarted`, one `recordSent` per answered request, and
 * `sendingFinished`, and the counts build up in an `OfflineResult`.
 */
package sk.calmetia.data;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import retrofit2.Call;
import retrofit2.Response;

import sk.calmetia.data.files.EventStorage;
import sk.calmetia.service.ApiService;
import sk.calmetia.service.ApiServiceFactory;
import sk.calmetia.service.models.Responses;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.service.models.data.Event;
import sk.calmetia.util.ImageTools;
import sk.calmetia.util.Logging;

public class EventProcessor {

	/**
	 * Shared by every run; null turns off all callbacks.
	 */
	private static OfflineSentEventListener listener = null;
	
	public static void setListener(OfflineSentEventListener l){
		listener = l;
	}

	/**
	 * spusta spracovanie dat v pamati
	 */
	public static void startDaemon(final File source, final boolean repeatable,
			final int interval) {
		Thread t = new Thread(new Runnable() {
			// Numbers the sender threads' names, one per round.
			private int id = 0;
			
			public void run() {
				do {
					// Each round runs in its own thread, so the loop keeps its timing while a slow
					// send is still going. The `EventStorage` lock makes a new round wait until
					// the previous one has finished with the file.
					Thread senderThread = new Thread(new Runnable() {
						public void run() {
							Logging.getLogger().finest("Spustenie vl\u00e1kna na odosielanie offline d\u00e1t (EventProcessor).");
							synchronized (EventStorage.class) {
								EventProcessor.start(source);
							}
						}
					});
					senderThread.setDaemon(true);
					senderThread.setName("OfflineEventsSendingThread"+(id++));
					senderThread.start();
					try {
						// `interval` is in minutes, so 5 gives 300000 ms. An interrupt only ends
						// this sleep early. With `repeatable` false, the loop sends once and
						// stops.
						Thread.sleep(interval * 60000);
					} catch (InterruptedException e) {
					}
				} while (repeatable);
			}
		});
		t.setDaemon(true);
		t.setName("EventProcesorStartingDaemon");
		t.start();
		Logging.getLogger().log(Level.FINEST,"Vytvorenie {0}vl\u00e1kna na odosielanie offline d\u00e1t (DataProcessor)", repeatable ? "opakuj\u00faceho sa ("+interval+" min.) " : "neopakuj\u00faceho sa ");
	}
	
	public static OfflineResult start(File sourceFile) {
		OfflineResult offlineResult = new OfflineResult();
		// A null file means data/data.xml. A missing file returns zero counts without calling the
		// listener at all.
		if (sourceFile == null)
			sourceFile = new File("data", "data.xml");
		if (!sourceFile.exists())
			return offlineResult;
		if(listener != null)
			listener.sendingStarted();
		EventStorage.init(sourceFile);
		Map<String, LinkedList<Event>> eventData = EventStorage.getAllEvents();
		// With empty storage, the sending that sendingStarted announced finishes at once.
		if (eventData.isEmpty()) {
			if(listener != null)
				listener.sendingFinished(offlineResult);
			return offlineResult;
		}
		boolean unsentExists = false;
		Map<String, LinkedList<Event>> bufferedEvents = new HashMap<>();
		for (Map.Entry<String, LinkedList<Event>> e: eventData.entrySet()) {
			LinkedList<Event> tempEntries = sendEventsForCompany(e.getKey(), e.getValue(), offlineResult);
			bufferedEvents.put(e.getKey(), tempEntries);
			if (!tempEntries.isEmpty())
				unsentExists = true;
		}
		// Storage is cleared before the write-back, so delivered and expired events disappear and
		// only the buffered unsent ones return.
		EventStorage.reset();
		//add unsent events back to file
		if (unsentExists) {
			try {
				EventStorage.addEvents(bufferedEvents);
			} catch (IOException e) {
				Logging.getLogger().warning("Nepodarilo sa zap\u00edsa\u0165 s\u00fabor s neodoslan\u00fdmi udalos\u0165ami.");
			}
		}
		if(listener != null)
			listener.sendingFinished(offlineResult);

		Logging.getLogger().finer("Odosielanie offline d\u00e1t ukon\u010den\u00e9.");
		return offlineResult;
	}

	private static LinkedList<Event> sendEventsForCompany(String company, List<Event> events, OfflineResult offlineResult){
		LinkedList<Event> unsentEvents = new LinkedList<>();
		if(events == null || events.isEmpty())
			return unsentEvents;

		Logging.getLogger().finest("Odosielam offline d\u00e1ta. Po\u010det z\u00e1znamov: " + events.size());

		Company data = CompanyProvider.getCompany(company);

		ApiService service = ApiServiceFactory.getService(data.getMainUrl());

		for (Event parameters : events) {
			Logging.getLogger().finest("parametre na odoslanie: " + parameters.toString());
			boolean wasDelivered = sendEvent(parameters, service, offlineResult, data.getMainUrl());
			// Delivered or expired events lose their photo file from disk; only undelivered events
			// still inside the window are kept.
			if (wasDelivered || !isInRetentionWindow(parameters)) {
				removePhoto(parameters);
			} else
				unsentEvents.add(parameters);
		}

		return unsentEvents;
	}

	// false means it should stay in offline events storage
	private static boolean sendEvent(Event parameters, ApiService service, OfflineResult offlineResult, String companyUrl) {
		// The photo is inlined as base64 just for this request and cleared again before returning,
		// so the kept event does not carry the image data.
		File photoFile = parameters.getPhotoFile();
		if (photoFile != null && photoFile.exists())
			parameters.setPhoto(ImageTools.getImageFileAsBase64String(photoFile));

		boolean valid = false;
		Call<Responses.SaveEventResponse> call = service.saveEvent(parameters);
		// Counted before the request, so a request that throws adds to the overall count but to
		// neither the success nor the rejected count.
		offlineResult.increaseOverallEvents();

		try {
			Response<Responses.SaveEventResponse> dataResponse = call.execute();
			Responses.SaveEventResponse baseResponse = dataResponse.body();
			// A network failure or null body lands in the catch with `valid` still false, so the
			// event stays in storage if it is inside the window.
			valid = baseResponse.isSuccess();
			updateResult(offlineResult, valid);
			System.out.println(baseResponse.toString());
			if(listener != null)
				listener.recordSent(parameters, baseResponse);
		} catch (Exception e) {
			Logging.getLogger().warning("Nepodarilo sa odosla\u0165 offline udalos\u0165.");
		}
		
		parameters.setPhoto(null);
		return valid;
	}

	private static void updateResult(OfflineResult result, boolean success) {
		if (success)
			result.increaseSuccessfulEvents();
		else
			result.increaseRejectedByServer();
	}

	private static void removePhoto(Event parameters) {
		parameters.setPhoto(null);
		File f = parameters.getPhotoFile();
		if (f != null && f.exists())
			f.delete();
		parameters.setPhotoFile(null);
		parameters.setPhotoPath(null);
	}

	private static boolean isInRetentionWindow(Event e) {
		// An event expires once its offline time plus 7 days is earlier than now. For example, one
		// recorded on the 1st at 10:00 is retried until the 8th at 10:00. A null offline time is
		// never expired.
		Long eventDate = e.getOfflineTime();

		if (eventDate != null) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(eventDate);
			int retentionWindowInDays = 7;
			cal.add(Calendar.DAY_OF_MONTH, retentionWindowInDays);
			// we are already past retention window
			if (cal.getTimeInMillis() < System.currentTimeMillis()) {
				return false;
			}

		}
		return true; // within retention window or date not used at all
	}

}
