/*
 * Headless retained fragment that turns chip reads into NfcMessage events posted on the EventBus.
 * attach stores the reader options in static fields and adds the fragment, or finds it by tag.
 * onAttach then takes the NFC adapter and the host's NfcDispatchListener. Between onResume and
 * onPause, foreground dispatch routes matching NDEF tags to the host activity. An intent stored
 * with setIntent is parsed on a new thread at the next onResume. Between onStart and onStop an
 * Acr122u reader may be connected; its ids come back to the activity as DRAGON_ACTION intents.
 */
package sk.calmetia.gui.fragments.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.LinkedList;
import java.util.logging.Logger;

import org.greenrobot.eventbus.EventBus;

import sk.calmetia.data.BlockedChip;
import sk.calmetia.data.NfcMessage;
import sk.calmetia.hardware.nfc.Acr122uDevice;
import sk.calmetia.service.models.data.Employee;
import sk.calmetia.util.Logging;
import sk.calmetia.util.TextTools;
import sk.calmetia.workers.BlockedChipUnlocker;

/**
 * Retained Fragment without a view that sets up NFC foreground dispatch, the optional
 * Acr122u reader and posts read chip ids as NfcMessage events.
 */
public class NfcDispatchFragment extends Fragment {

	public NfcDispatchFragment() {
		super();
	}

	/*
	 * Called by an Activity to set the reader options and add this fragment if it is not added yet.
	 */
	public static NfcDispatchFragment attach(AppCompatActivity activity, boolean nfc, boolean dragonBt, boolean acr122u) {

		// fragment manager
		FragmentManager fm = activity.getSupportFragmentManager();

		// The options are static, so they apply to whichever instance exists. They are set before
		// the asynchronous add commit, so onAttach of a newly added fragment reads them.
		useNfc = nfc;
		useDragonBt =dragonBt;
		useAcr122u =acr122u;
		System.out.println("Use NFC: "+ useNfc);

		// find fragment
		if (fm.findFragmentByTag(FRAGMENT_TAG) == null) {
			// fragment not added yet, create and add it now
			fragment = new NfcDispatchFragment();
			fm.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
			// keep the same instance of Fragment across Activity lifecycle
			fragment.setRetainInstance(true);
		} else {
			// e.g. the one the fragment manager restored after the process was ended
			fragment = (NfcDispatchFragment) fm.findFragmentByTag(FRAGMENT_TAG);
		}
		return fragment;
	}

	public static void remove(AppCompatActivity activity){
		FragmentManager fm = activity.getSupportFragmentManager();
		Fragment f = fm.findFragmentByTag(FRAGMENT_TAG);
		if(f!=null) {
			// Allows the removal even after the activity has saved its state, instead of throwing.
			fm.beginTransaction().remove(f).commitAllowingStateLoss();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// get nfc adapter
		adapter = NfcAdapter.getDefaultAdapter(context);

		Logger log = Logging.getLogger();

		// With no adapter and neither external reader on, the else branch is skipped: mCallback
		// stays unset and no Acr122uDevice is made. Log lines are written only when a logger
		// exists.
		if(adapter == null && !useDragonBt && !useAcr122u && log!=null){
			// warn about unsupported
			Logging.getLogger().finest("Zariadenie nepodporuje NFC.");

		}else {

			if(adapter != null && !adapter.isEnabled() && log!=null){
				// warn about disabled
				Logging.getLogger().finest("NFC v zariadeni je vypnute.");

			}
			if(!useNfc && !useDragonBt && !useAcr122u){
				if(log!=null) Logging.getLogger().finest("NFC, DragonBt a acr122u su vypnute v nastaveniach aplikacie.");
				// Dropping the adapter makes onResume and onPause skip foreground dispatch
				// entirely.
				adapter = null;

			}
			if((useNfc || useDragonBt) && log!=null){
				Logging.getLogger().finest("NFC or DragonBT su zapnute.");
				Logging.getLogger().finest("NFC adapter:"+(adapter == null ? "" :  adapter.toString()));
			}
			if(useAcr122u){
				if(log!=null){
					Logging.getLogger().finest("Acr122u je zapnuty.");
					Logging.getLogger().finest("NFC adapter:"+(adapter != null ?  adapter.toString() : ""));
				}
				acr122uDevice = new Acr122uDevice();
			}
			// register callback
			try {
				// The host activity must implement NfcDispatchListener; otherwise attaching fails
				// with a ClassCastException naming the context.
				mCallback = (NfcDispatchListener) context;
			} catch (ClassCastException ccE) {
				throw new ClassCastException(context.toString()
						+ " must implement NfcDispatchListener");
			}
		}
	}

	private void initThreads() {
		// The new list is stored in the static field and handed to the unlocker, so both refer to
		// the same list.
		BlockedChipUnlocker.startBlockedChipUnlocker(blockedChips = new LinkedList<BlockedChip>());
	}


	@Override
	public void onResume() {
		// enable NFC listener
		if(adapter != null) setupForegroundDispatch(getActivity(), adapter);

		super.onResume();
		System.out.println("NFC dispatch fragment - on Resume "+ adapter);

		// A stored intent is handled once: a thread named NfcDispatchThread0, NfcDispatchThread1
		// and so on parses it. Clearing lastIntent stops the same tag from being dispatched again
		// on the next resume.
		if(lastIntent!=null){
			new Thread(new NfcIntentDispatcher(lastIntent), "NfcDispatchThread"+(count++)).start();
			lastIntent = null;
		}
	}

	@Override
	public void onPause() {
		// Foreground dispatch is turned off before the activity leaves the resumed state, matching
		// the enable call in onResume.
		if (adapter != null) adapter.disableForegroundDispatch(getActivity());
		super.onPause();
		System.out.println("NFC dispatch fragment - on pause");
	}

	@Override
	public void onStart() {
		super.onStart();
		// The Acr122u reader reports chip ids to receiveDragonId while the fragment is started. It
		// is made here when attach switched it on after onAttach ran.
		if(useAcr122u && acr122uDevice == null) acr122uDevice = new Acr122uDevice();
		// While started, each chip id from the reader is passed to receiveDragonId.
		if(useAcr122u)acr122uDevice.connect(getActivity(), this::receiveDragonId);
		Log.v(FRAGMENT_TAG, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		if(useAcr122u)acr122uDevice.disconnect(getActivity());
		Log.v(FRAGMENT_TAG, "onStop");
	}

	@Override
	public void onDestroy() {
		Log.v(FRAGMENT_TAG, "onDestroy");
		super.onDestroy();
	}

	/**
	 * Only stores the intent; a newer call replaces an unprocessed one, and parsing waits for the
	 * next onResume.
	 */
	public void setIntent(Intent intent){
		lastIntent = intent;
		System.out.println("NFC dispatch - setting new intent");
	}

	public void receiveDragonId(String chipId){
		// The chip id is wrapped in an intent for the host activity's own class. SINGLE_TOP sends
		// it to an instance already on top instead of starting a new one.
		Intent myIntent = new Intent(getContext().getApplicationContext(), getActivity().getClass());
		myIntent.setAction(DRAGON_ACTION);
		myIntent.putExtra(DRAGON_CHIP_ID, chipId);
		myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(myIntent);
	}



	class NfcIntentDispatcher implements Runnable{

		Intent intent;
		NfcIntentDispatcher(Intent i){
			intent = i;
		}
        @Override
        public void run() {
            // The chip id is taken from one of three actions; any other action yields no event.
            String action = intent.getAction();
            System.out.println("nfc action: "+action);
            Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            String chipId = null;

            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {

                String type = intent.getType();
                System.out.println("nfc type: "+type);

                // For NDEF discovery the id is the tag's hex UID, or null when the tag has no NDEF
                // support.
                chipId = getTagId(myTag);

            } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {

                // In case we would still use the Tech Discovered Intent
                String[] techList = myTag.getTechList();
                // For tech discovery, an id is read only if the tag lists the Ndef technology.
                String searchedTech = Ndef.class.getName();

                for (String tech : techList) {
                    if (searchedTech.equals(tech)) {
                        chipId = getTagId(myTag);
                        break;
                    }
                }
            }else if( (NfcDispatchFragment.DRAGON_ACTION.equals(action)) ){
                // Reader ids arrive as a plain string extra under DRAGON_CHIP_ID.
                chipId = intent.getStringExtra(NfcDispatchFragment.DRAGON_CHIP_ID);
            }

            // A null id posts nothing, so unsupported tags are silently ignored.
            if (chipId != null) {
                EventBus.getDefault().post(new NfcMessage(chipId));
            }
        }

		public String getTagId(Tag tag){
			Ndef ndef = Ndef.get(tag);

			if (ndef == null) {
				// NDEF is not supported by this Tag.
				return null;
			}

			// The hex form of the tag's UID bytes is returned only after the Ndef check above
			// passes.
			return TextTools.bytesToHexString(tag.getId());
		}
	}

	/**
	 * Interface that must be implemented by the Activity to receive chip events
	 */
	public interface NfcDispatchListener {
		void onEmployeeFound(Employee employee);
		void onTagIdOnly(String chipId);
		void onTagTemporaryBlocked(String chipId, Employee employee);
	}

	/**
	 * Used both as the fragment manager tag and as the log tag.
	 */
	static final String FRAGMENT_TAG="NfcDispatchFragment";
	/**
	 * These keys link receiveDragonId, which writes them, to NfcIntentDispatcher, which reads
	 * them.
	 */
	public static final String DRAGON_ACTION = "DRAGON_ACTION";
	public static final String DRAGON_CHIP_ID = "DRAGON_CHIP_ID";
	public static final String MIME_TEXT_PLAIN = "text/plain";

	/**
	 * counter
	 */
	private static long count = 0;

	/**
	 * Holds at most one pending intent between setIntent and the next onResume.
	 */
	Intent lastIntent;

	/**
	 * callback listener
	 *
	 */
	private NfcDispatchListener mCallback;

	/**
	 * reader options
	 *
	 */
	private static boolean useNfc;

	private static boolean useDragonBt;

	private static boolean useAcr122u;

	/**
	 * this fragment
	 */
	private static NfcDispatchFragment fragment;

	/**
	 * List of blocked chips
	 */
	private static LinkedList<BlockedChip> blockedChips;

	/**
	 * NFC adapter
	 */
	private NfcAdapter adapter;

	/**
	 * Links to acr122 devices
	 */
	private Acr122uDevice acr122uDevice;

	/**
	 * The pending intent relaunches the same activity class with SINGLE_TOP, so tags reach the
	 * running instance. An empty tech list means only the two NDEF filters below apply.
	 */
	public void setupForegroundDispatch(final Activity activity, NfcAdapter adapter) {
		System.out.println("NFC nastavenie setupForegroundDispatch");
		final Intent intent = new Intent(activity.getApplicationContext(), activity.getClass());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		final PendingIntent pendingIntent = PendingIntent.getActivity(activity.getApplicationContext(), 0, intent, 0);

		IntentFilter[] filters = new IntentFilter[2];
		String[][] techList = new String[][] { };

		filters[0] = new IntentFilter();
		filters[0].addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
		filters[0].addCategory(Intent.CATEGORY_DEFAULT);
		filters[0].addDataScheme("http");
		// A null port makes the filter match the host on any port.
		filters[0].addDataAuthority("timeclock.example", null);

		filters[1] = new IntentFilter();
		filters[1].addAction(NfcAdapter.ACTION_NDEF_DISCOVERED);
		filters[1].addCategory(Intent.CATEGORY_DEFAULT);
		try {
			filters[1].addDataType(MIME_TEXT_PLAIN);
		}
		catch (IntentFilter.MalformedMimeTypeException ex) {
			// The MIME type is a fixed constant, so a parse failure is rethrown unchecked instead
			// of being declared.
			throw new RuntimeException("Check your mime type.");
		}

		adapter.enableForegroundDispatch(activity, pendingIntent, filters, techList);
	}

}
