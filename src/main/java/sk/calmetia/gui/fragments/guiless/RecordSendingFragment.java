/*
 * Sends records to the server from a headless fragment kept across activity recreation, or stores
 * them offline. Records arrive through processRecord, which queues them for a worker thread
 * running between onStart and onStop, or as EventBus posts to onMessageEvent while the fragment is
 * started. processData then handles each on a new thread: a non-sendable event type drops it, an
 * offline host saves it to EventStorage, otherwise it is posted with ApiService.saveEvent. An
 * event type with extra events expands into a timed chain of extra records around the original,
 * and each outcome is posted on EventBus as a ResultMessage.
 */
package sk.calmetia.gui.fragments.guiless;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

import sk.calmetia.R;
import sk.calmetia.TidoApplication;
import sk.calmetia.data.OfflineDataSender;
import sk.calmetia.data.Record;
import sk.calmetia.data.ResultMessage;
import sk.calmetia.data.files.EventStorage;
import sk.calmetia.enums.EventType;
import sk.calmetia.enums.ExtraEvent;
import sk.calmetia.hardware.CachedPictureHandler;
import sk.calmetia.network.DataConnection;
import sk.calmetia.network.NetworkState;
import sk.calmetia.service.ApiService;
import sk.calmetia.service.ApiServiceFactory;
import sk.calmetia.service.models.Responses;
import sk.calmetia.service.models.data.Event;
import sk.calmetia.util.Logging;
import sk.calmetia.util.Stack;

public class RecordSendingFragment extends Fragment{
	private static RecordSendingFragment fragment;
	
	/**
	 * Key under which attach adds the fragment and remove finds it.
	 */
	final static String FRAGMENT_TAG = "RecordSendingFragment";
    
    /**
     * Adds a new retained fragment only when none is registered under the tag; otherwise returns
     * the registered one.
     */
    public static RecordSendingFragment attach(AppCompatActivity activity){
    	FragmentManager fm = activity.getSupportFragmentManager();
		if (fm.findFragmentByTag(FRAGMENT_TAG) == null) {
			fragment = new RecordSendingFragment();
			
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
            
            fragment.setRetainInstance(true);
        } else {
			// e.g. the one the fragment manager restored after the process was ended
			fragment = (RecordSendingFragment) fm.findFragmentByTag(FRAGMENT_TAG);
		}
		return fragment;
    }
    
    
    public static void remove(AppCompatActivity activity){
    	FragmentManager fm = activity.getSupportFragmentManager();
    	Fragment fragment = fm.findFragmentByTag(RecordSendingFragment.FRAGMENT_TAG);
    	if(fragment != null){
    		fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
    	}
    }
	
    /**
     * The host activity must implement this, since onAttach rejects any other context; isOnline
     * decides for each record between sending and offline saving.
     */
    public interface RecordSendingRequestor{
    	boolean isOnline();
    	File getOfflineDataFile();
    }
    /**
     * A weak reference does not keep the activity from being collected; once it is cleared,
     * processData neither sends nor saves the record.
     */
    private WeakReference<RecordSendingRequestor> callbackReference;

	private RecordSendingRunnable recordSendingRunnable;

	private Thread recordSendingThread;
	
	/**
	 * Filled by processRecord and drained by the worker; both lock this list, and notifyAll on it
	 * wakes a waiting worker.
	 */
	private final LinkedList<Record> recordQueue = new LinkedList<Record>();
	/**
	 * Only numbers thread names, e.g. DataProcessingThread0, DataProcessingThread1.
	 */
	private long dataProcessingThreadCounter = 0;
    
    public RecordSendingFragment() {
    }

	@Override
	public void onAttach(Context activity) {
		try {
			// A context that does not implement RecordSendingRequestor makes attaching fail with a
			// ClassCastException naming that context.
			callbackReference = new WeakReference<RecordSendingRequestor>((RecordSendingRequestor) activity);
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement RecordSendingRequestor");
		}

		super.onAttach(activity);
	}

	@Override
	public void onStart() {

		// The worker is restarted when it is not running or was stopped by onStop. A stopped worker
		// may still be leaving its loop, so it gets a new runnable; otherwise the existing runnable
		// is reused with its flag reset.
		if(recordSendingThread == null || !recordSendingThread.isAlive() || !recordSendingRunnable.run){
			
			if(recordSendingRunnable == null || !recordSendingRunnable.run){
				recordSendingRunnable = new RecordSendingRunnable();
			}
			recordSendingRunnable.run = true;
			// A new Thread is created each time because a finished Thread cannot be started again.
			recordSendingThread = new Thread(recordSendingRunnable, "RecordSendingThread");
			recordSendingThread.start();
		}

		super.onStart();
		// Registering here and unregistering in onStop limits onMessageEvent to the started
		// period.
		EventBus.getDefault().register(this);
	}


	@Override
	public void onStop() {

		// Clearing the flag and interrupting together end the worker: the interrupt wakes it from
		// wait, and the loop condition then fails.
		if(recordSendingRunnable != null){
			recordSendingRunnable.run = false;
		}
		if(recordSendingThread != null && recordSendingThread.isAlive()){
			recordSendingThread.interrupt();
		}
		Logging.getLogger().fine("Vypinam vlakno na odosielanie dat.");

		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Null records are ignored; each added record wakes the worker through notifyAll.
	 */
	public void processRecord(Record record) {
		if (record != null) {
			synchronized (recordQueue) {
				recordQueue.add(record);
				recordQueue.notifyAll();
			}
		}
	}

	@Subscribe
	public void onMessageEvent(Record record) {
		System.out.println("New record for processing received: " + record);
		// Records whose event type lists extra events go through the timed chain; others are sent
		// directly, with their photo deleted after a successful send.
		if(hasRecordExtraEvents(record)){
			processEventsWithExtraEvents(record);
		} else {
			processData(record, true);
		}
	}

	private boolean hasRecordExtraEvents(Record record) {
		return record.getEventType().getExtraAfter().size() > 0 || record.getEventType().getExtraBefore().size() > 0;
	}

	/**
	 * Each call starts its own non-daemon thread, so records are handled concurrently and in no
	 * fixed order. deletePhotoAfterSend is false inside extra-event chains, where all records
	 * share one photo.
	 */
	private void processData(final Record record, boolean deletePhotoAfterSend) {
		Runnable runnable = () -> {
			if(!record.getEventType().isSendable()){
				Log.v(FRAGMENT_TAG, "Record not sendable");
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			// Job parameters are added only for a non-empty job text.
			if (record.getJob() != null && !record.getJob().equals("")) {
				addJobParams(record, params);
			}
			RecordSendingRequestor mCallback = callbackReference.get();
			if (mCallback != null) {
				// Offline records are saved whether or not they are extra; online ones go to
				// sendExtraRecord when extra and to sendStandardRecord otherwise.
				if (!mCallback.isOnline() || record.isContainsExtraEvent()) {
					if (mCallback.isOnline() && record.isContainsExtraEvent()) {
						sendExtraRecord(record, params);
					} else {
						Log.v(FRAGMENT_TAG, "Saving record for offline.");
						saveRecordForOffline(record, params);
						notifySubscribers("", record);
					}
				} else {
					sendStandardRecord(record, params, deletePhotoAfterSend);
				}
			}
		};
		Thread dataProcessingThread = new Thread(runnable);
		dataProcessingThread.setName("DataProcessingThread"+(dataProcessingThreadCounter++));
		dataProcessingThread.setDaemon(false);
		dataProcessingThread.start();
    }

	private void deleteJpeg(CachedPictureHandler ph) {
		File f;
		// Does nothing when there is no handler, no file, or the file is already gone.
		if (ph != null && (f = ph.getJpg()) != null && f.exists()){
			f.delete();
		}
	}

	private Map<String, String> addJobParams(Record record, Map<String, String> params) {
		params.put("ZAKAZKA_TEXT", record.getJob());
		// IDZAK is looked up from the job text and the employee's branch id through the
		// application's job provider.
		params.put("IDZAK", ""+ TidoApplication.getTidoApplication().getJobProvider().getJobId(record.getJob(), record.getEmployee().getBranchId()));
		params.put("ZAKAZKA_OZN", record.getJobActivity());
		return params;
	}

	private void sendStandardRecord(Record record, Map<String, String> params, boolean deletePhotoAfterSend) {
		Log.v(FRAGMENT_TAG, "mCallback.isOnline() && !record.isContainsExtraEvent()");
		System.out.println("processing data in record.");
		// A null handler is only logged; reading its bytes then throws, the catch below logs that,
		// and the event goes out with a null photo.
		if (record.getPictureHandler() == null) {
			Logging.log("record.getPictureHandler() je null");
		}
		String thumbnail256Base64 = null;
		try {
			thumbnail256Base64 = Base64.encodeToString(record.getPictureHandler().getScaledByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			Logging.log("Nepodarilo sa nacitat fotku: "
					+ e.getLocalizedMessage() + "\n"
					+ Stack.stackTraceElementToString(e), Logging.FINEST);
		}
		System.out.println(record.getEmployee());
		System.out.println(record.getEventType());
		ApiService service = ApiServiceFactory.getService(record.getCompany().getMainUrl());
		Event event = record.toEvent().setPhoto(thumbnail256Base64).setErrorLanguage(getErrorLangCode());
		Call<Responses.SaveEventResponse> caller = service.saveEvent(event);
		Logging.getLogger().info("Odosielam záznam: " + event.toString());
		try {
			Response<Responses.SaveEventResponse> response = caller.execute();
			Responses.SaveEventResponse srvResponse = response.body();
			Logging.log("Odpoved zo servera: " + srvResponse.toString(), Logging.FINEST);
			// The photo is kept when the server rejects the record or when the caller asked to
			// keep it.
			if (srvResponse.isSuccess() && deletePhotoAfterSend) {
				deleteJpeg(record.getPictureHandler());
			}
			// A rejection passes the server's message, which notifySubscribers treats as an error
			// unless it contains "OK".
			notifySubscribers((srvResponse.isSuccess()) ? "OK" : srvResponse.getMessage(), record);

			// OfflineDataSender is triggered after every response with a body, whether the record
			// was accepted or rejected.
			OfflineDataSender.sendOfflineData();
		} catch (Exception e) {
			Logging.getLogger().info("Nepodarilo sa odoslať záznam.");
			saveRecordForOffline(record, params);
			notifySubscribers("", record);
		}
	}

	/**
	 * Uses the "language" property when set, else the application's R.string.lang, upper-cased;
	 * e.g. "en" gives "EN".
	 */
	private String getErrorLangCode() {
		Properties props = TidoApplication.getTidoApplication().getProperties();
		String language = props.getProperty("language","-");
		if(language.equals("-")){
			// The application's string, as the fragment may be detached while a record is sent.
			language = TidoApplication.getTidoApplication().getString(R.string.lang);
		}
		return language.toUpperCase();
	}


	/**
	 * Unlike sendStandardRecord, it never deletes the photo and does not trigger
	 * OfflineDataSender; the chain in processEventsWithExtraEvents deletes the shared photo at its
	 * end.
	 */
	private void sendExtraRecord(Record record, Map<String, String> params) {
		Log.v(FRAGMENT_TAG, "mCallback.isOnline() && record.isContainsExtraEvent()");
		if (record.getPictureHandler() == null) {
			Logging.log("record.getPictureHandler() je null");
		}
		String thumbnail256Base64 = null;

		try {
			thumbnail256Base64 = Base64.encodeToString(record.getPictureHandler().getScaledByteArray(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			Logging.log("Nepodarilo sa nacitat fotku: "
					+ e.getLocalizedMessage() + "\n"
					+ Stack.stackTraceElementToString(e), Logging.FINEST);
		}

		try {
			ApiService service = ApiServiceFactory.getService(record.getCompany().getMainUrl());
			Event event = record.toEvent().setPhoto(thumbnail256Base64).setErrorLanguage(getErrorLangCode());
			Logging.getLogger().info("Odosielam záznam: " + event.toString());
			Response<Responses.SaveEventResponse> response = service.saveEvent(event).execute();
			Responses.SaveEventResponse saveEventResponse = response.body();
			Logging.getLogger().finest("Odpoved zo servera:" + saveEventResponse);

			notifySubscribers((saveEventResponse.isSuccess()) ? "OK" : saveEventResponse.getMessage(), record);
		} catch (Exception e) {
			Logging.getLogger().info("Nepodarilo sa odoslať záznam.");
			saveRecordForOffline(record, params);
			notifySubscribers("", record);
		}
	}

	/**
	 * Maps the message to a result: "" means saved offline and not successful; text without "OK"
	 * is a server error with "NO\n" removed, so "NO\nClosed" becomes "Closed"; text containing
	 * "OK" anywhere is a success.
	 */
	private void notifySubscribers(String s, Record record) {
		ResultMessage msg = new ResultMessage();
		msg.setServerResponse(s);
		msg.setRecord(record);
		if( s.equals("")){
			System.out.println("saveRecordForOffline");
			msg.setSucess(false);
			msg.setSavedForOffline(true);
		} else if (!s.contains("OK")) {
			System.out.println("onRecordSentServerError"+s + ", "+record);
			msg.setServerResponse(s.replace("NO\n",""));
			msg.setSucess(false);
		} else if (s.contains("OK")) {
			System.out.println("onRecordSentSuccess");
			msg.setSucess(true);
		}
		// Wi-Fi and mobile data states are written into the record before the message is posted,
		// so subscribers see them.
		setupNetworkInformation(record);
		EventBus.getDefault().post(msg);
	}

	public void setupNetworkInformation(Record record) {
		NetworkState wifiState = DataConnection.getWifiState(getContext());
		NetworkState mobileState = DataConnection.getMobileDataState(getContext());
		record.setWifiState(wifiState.getName());
		record.setMobileDataState(mobileState.getName());
	}

	private void saveRecordForOffline(Record record, Map<String, String> params) {
		Logging.getLogger().info("Ukladám zaznam offiline: "+record.toEvent().toString());
		// A record without a time gets the current time, so the stored event has one.
		updateCalendarInRecordIfNeeded(record, (record.getCalendar() == null) ? new Date().getTime() : record.getCalendar().getTimeInMillis());
		try {
			Event event = record.toEvent().setErrorLanguage(getErrorLangCode());
			// Events are stored per company subdomain; a write failure is only logged, and the
			// callers still report the record as saved offline.
			EventStorage.addEvent(record.getCompany().getSubDomain(), event);
		} catch (IOException e) {
			Logging.getLogger().warning("Nepodarilo sa zapísat offline záznam: "+ record.toEvent().toString()+", "+e.getMessage());
		}
		try {
			// The scaled image is written to the photo's own file path; any failure, including a
			// null handler, is only logged.
			record.getPictureHandler().saveScaledFile(record.getPictureHandler().getJpg());
		} catch (Exception e) {
			Logging.getLogger().info("Nepodarilo sa zapisat fotku: "+ e.toString());
		}
	}

	private void updateCalendarInRecordIfNeeded(Record record, long timeMillis) {
		if (record.getCalendar() == null) {
			Calendar time = Calendar.getInstance();
			time.setTimeInMillis(timeMillis);
			record.setCalendar(time);
		}
	}

	/**
	 * The extra record copies the employee, photo, job, activity and company of the original and
	 * is marked as extra, which makes processData send it through sendExtraRecord.
	 */
	private Record setUpExtraRecord(Record record, ExtraEvent extraEvent) {
		Calendar c = Calendar.getInstance();
		Record extraEventRecord = new Record(record.getEmployee());
		extraEventRecord.setContainsExtraEvent(true);

		if (extraEvent.getTimeType() == ExtraEvent.TimeType.CUSTOM) {
			// Converts Calendar's Sunday-first numbering to Monday = 1 through Sunday = 7: Monday
			// (2) gives 1, Saturday (7) gives 6, Sunday (1) gives 7.
			int dow = c.get(Calendar.DAY_OF_WEEK);
			int dayOfWeek = dow;
			if(dow != Calendar.SUNDAY) {
				dayOfWeek = dayOfWeek -1;
			} else {
				dayOfWeek = 7;
			}

			int[] defaultTimeForDay = extraEvent.getDefaultTimeForDay(dayOfWeek);
			c.set(Calendar.SECOND, 0);
			// The default time is read as {hour, minute} for today; the seconds start at zero and
			// are set again by the caller.
			c.set(Calendar.HOUR_OF_DAY, defaultTimeForDay[0]);
			c.set(Calendar.MINUTE, defaultTimeForDay[1]);
			extraEventRecord.setCalendar(c);
		} else if (extraEvent.getTimeType() == ExtraEvent.TimeType.NOW){
			extraEventRecord.setCalendar(Calendar.getInstance());
		}
		extraEventRecord.setEventType(EventType.getUdalost(extraEvent.getId()));
		extraEventRecord.setPictureHandler(record.getPictureHandler());
		extraEventRecord.setPhoto(record.getPhoto());
		extraEventRecord.setJob(record.getJob());
		extraEventRecord.setJobActivity(record.getJobActivity());
		extraEventRecord.setCompany(record.getCompany());
	    return extraEventRecord;
	}

	private void processEventsWithExtraEvents(final Record record) {
		new Thread(() -> {
			System.out.println("processEventsWithExtraEvents");
			EventType event = record.getEventType();
			List<ExtraEvent> beforeExtraEvents = event.getExtraBefore();
			// Successive extra records in a group get seconds 0, 1, 2 and so on, so two
			// before-events with a CUSTOM time of 08:00 become 08:00:00 and 08:00:01.
			int second = 0;
			for (ExtraEvent extraEvent : beforeExtraEvents) {
				System.out.println("processiong extra event: "+extraEvent);
				Record extraEventRecord = setUpExtraRecord(record, extraEvent);
				Calendar c = extraEventRecord.getCalendar();
				c.set(Calendar.SECOND, second++);
				processData(extraEventRecord, false);
				try {
					// Waits 3 s between sends; an interrupt only prints its trace, and the chain
					// goes on.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// The original record is sent in the middle of the chain and also keeps its photo.
			processData(record, false);
			// The after-events restart their seconds at 0.
			second = 0;

			List<ExtraEvent> extraAfter = event.getExtraAfter();
			for (ExtraEvent extraAfterEvent : extraAfter) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Record extraEventRecord = setUpExtraRecord(record, extraAfterEvent);
				Calendar time = extraEventRecord.getCalendar();
				time.set(Calendar.SECOND, second++);
				processData(extraEventRecord, false);
			}
			// The shared photo is deleted once, after the last send, and only when online. When the
			// host activity is gone, nothing happens.
			RecordSendingRequestor mCallback = callbackReference.get();
			if (mCallback != null && mCallback.isOnline()) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				deleteJpeg(record.getPictureHandler());
			}
		}).start();
	}

	/**
	 * Worker loop: while run is true, it takes the first queued record and waits whenever the
	 * queue is empty.
	 */
	private class RecordSendingRunnable implements Runnable{
        private boolean run = true;
            
		@Override
		public void run() {
			while (run) {
				Record recordForProcessing = null;
				synchronized (recordQueue) {
					if(recordQueue.isEmpty()){
						try {
							System.out.println(Thread.currentThread().getName()+": waiting started");
							// wait returns on notifyAll from processRecord or on the interrupt
							// from onStop.
							recordQueue.wait();
						} catch (InterruptedException e) {
							/*EMPTY*/
						}
					} 
					// pollFirst gives null when the queue is still empty after waking, and that
					// pass then does nothing.
					recordForProcessing = recordQueue.pollFirst();
					System.out.println(Thread.currentThread().getName()+": waiting ended.");
				}
				if(recordForProcessing != null){
					// Same test as hasRecordExtraEvents.
					if(recordForProcessing.getEventType().getExtraAfter().isEmpty() && recordForProcessing.getEventType().getExtraBefore().isEmpty()){
						processData(recordForProcessing, true);
					} else {
						processEventsWithExtraEvents(recordForProcessing);
					}
				}
				System.out.println(Thread.currentThread().getName()+": stopped.");
			}
		}
	}
}
