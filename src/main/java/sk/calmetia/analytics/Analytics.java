/*
 * Sends app usage to Firebase Analytics by listening on the default EventBus for record saves,
 * connection changes, online forms and offline uploads, turning each message into one or more
 * named events with string and int parameters. A single instance is created and registered by init
 * and unregistered by shutDown. Company sub domains and branches are joined into static strings in
 * init, then reused as user properties and as event parameters. Connection handling keeps a
 * counter and the last online state so that only real changes are reported.
 */
package sk.calmetia.analytics;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sk.calmetia.analytics.messages.OfflineSentMessage;
import sk.calmetia.analytics.messages.OnlineFormMessage;
import sk.calmetia.analytics.messages.RecordMessage;
import sk.calmetia.data.CompanyProvider;
import sk.calmetia.data.InternetConnectionStateMessage;
import sk.calmetia.data.OfflineResult;
import sk.calmetia.data.Record;
import sk.calmetia.enums.EventType;
import sk.calmetia.network.AndroidConnectionChecker;
import sk.calmetia.network.DataConnection;
import sk.calmetia.network.NetworkState;
import sk.calmetia.service.models.data.Company;

public class Analytics {
    public static final String TAG = "Analytics";

    /**
     * Singleton created in init; shutDown only unregisters it and never clears it, so a later init
     * registers the same instance again without recomputing companies or branches.
     */
    private static Analytics analytics;
    /**
     * Joined sub domains and branches, written by init before the constructor runs because the
     * constructor publishes them as user properties.
     */
    private static String companies;
    private static String branches;


    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Last reported online state; with the counter below it decides whether a connection message
     * is a real change.
     */
    private boolean online = false;
    private Context context;
    private int internetChangeStateCounter = 0;

    /**
     * Takes Firebase from the given context but keeps only the application context, which
     * setupNetworkInformation later uses for the wifi and mobile data lookups.
     */
    private Analytics(Context c) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(c);
        firebaseAnalytics.setUserProperty("active companies", companies);
        firebaseAnalytics.setUserProperty("active branches", branches);
        firebaseAnalytics.setUserProperty("android device", Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID));
        context = c.getApplicationContext();

    }

    /**
     * If analytics is enabled, init firebase analytics
     */
    public static void init(Context c, List<Company> companies, boolean enabled) {
        Log.d(TAG, "Initiating analytics: " + enabled);
        // When disabled nothing is created or registered, so none of the handlers ever run.
        if (!enabled) {
            return;
        }
        if (analytics == null) {
            String active_companies = "";
            String active_branches = "";
            // Values are joined with "=", for example sub domains "x" and "y" give "x=y"; branches
            // are joined the same way.
            for (Company company : CompanyProvider.getCompanies()) {
                active_companies = active_companies + ((active_companies.length() == 0) ? company.getSubDomain() : "=" + company.getSubDomain());
                active_branches = active_branches + ((active_branches.length() == 0) ? company.getUsedBranches() : "=" + company.getUsedBranches());
            }
            Analytics.companies = active_companies;
            Analytics.branches = active_branches;

            Log.d(TAG, "Creating new analytics");
            analytics= new Analytics(c);
        }

        //only active analytics does response for events
        if(EventBus.getDefault().isRegistered(analytics)) {
            return;
        }
        EventBus.getDefault().register(analytics);

    }

    /**
     * Stops Analytics
     */
    public static void shutDown() {
        Log.d(TAG,"Requested shutdown of analytics.");

        if (analytics != null) {
            analytics.stop();
        }
    }

    /**
     * Stops receiving event bus
     */
    public void stop() {
        EventBus.getDefault().unregister(this);
        Log.d(TAG,"EventBus unregistered from analytics");
    }

    /**
     * Message about save of record and its state
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final RecordMessage message) {
        Log.d(TAG, "Received event message: " + message);

        Record record = message.getRecord();
        AndroidConnectionChecker.getCurrentState();

        Bundle bundle = new Bundle();
        bundle.putString("event", record.getEventType().getMeno());
        bundle.putString("extra_events", (record.isContainsExtraEvent()) ? "yes" : "no");

        bundle.putString("company", record.getCompany().getSubDomain());
        bundle.putInt("branch", record.getEmployee().getBranchId());
        bundle.putInt("idz", record.getEmployee().getId());
        bundle.putString("state", message.getState().getName());
        // A null server message is sent as "N/A" so the parameter is always present.
        bundle.putString("server_error", message.getServerMessage() == null ? "N/A" : message.getServerMessage());
        bundle.putString("nfc_record", (record.isNfc()) ? "yes" : "no");
        bundle.putString("nfc_active", (message.isNfcOn()) ? "yes" : "no");
        bundle.putString("nfc_dragon_bt_active", (message.isDragonBtOn()) ? "yes" : "no");
        bundle.putString("photo_created", (record.hasPhoto()) ? "yes" : "no");
        bundle.putString("by_id_search", (record.isById()) ? "yes" : "no");
        bundle.putString("camera", message.getCamera());
        // Marked as a job event only for the job start and job end event types.
        bundle.putString("job_event",(record.getEventType() == EventType.ZACIATOK_ZAKAZKY || record.getEventType() == EventType.KONIEC_ZAKAZKY )?"yes":"no");


        setupNetworkInformation(bundle);


        if(firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("save_event", bundle);
        }

        bundle = new Bundle();
        bundle.putString("company", record.getCompany().getSubDomain());
        bundle.putString("state", message.getState().getName());
        bundle.putString("nfc_record", (record.isNfc()) ? "yes" : "no");

        if(firebaseAnalytics != null) {
            //event named after the event type, spaces replaced by underscores
            firebaseAnalytics.logEvent(record.getEventType().getMeno().replace(" ", "_"), bundle);
        }

        //analytics of rejected event
        if (message.getState() == RecordMessage.State.REJECTED) {
            if(firebaseAnalytics != null) {
                bundle = new Bundle();
                bundle.putString("event", record.getEventType().getMeno());
                bundle.putString("server_error", message.getServerMessage() != null ? message.getServerMessage() : "N/A");
                bundle.putString("company", record.getCompany().getSubDomain());
                bundle.putString("nfc_record", (record.isNfc()) ? "yes" : "no");

                firebaseAnalytics.logEvent("rejected_event", bundle);
            }
        }
    }

    /**
     * Message about change of state of connection
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onEvent(final InternetConnectionStateMessage message) {
        internetChangeStateCounter++;
        Log.d(TAG, "Processing Internet status event, counter=" + internetChangeStateCounter);
        Log.d(TAG, "Previous online state= " + online + ", received state=" + message.isOnline());

        if (internetChangeStateCounter > 0) {
            Bundle bundle = new Bundle();
            // Trace: messages online, online, offline give counter 1 which only remembers online,
            // counter 2 which matches and returns, and counter 3 which differs and sends online=no
            // plus changing_to_offline.
            if (internetChangeStateCounter == 1 && !message.isOnline()) {
                //app started and is offline, send
                bundle.putString("offline_from_start", "yes");
                Log.d(TAG, "App is offline from beginning, sending event");
            } else if (internetChangeStateCounter == 1) { //first state is online, only remember it
                online = message.isOnline();
                Log.d(TAG, "App is going to online from start, not sending event");
                return;
            } else if (online == message.isOnline()) { //second or more change is same as previous
                Log.d(TAG, "App didn't change state, not sending event");
                return;
            }
            Log.d(TAG,"Sending online state event");
            bundle.putString("online", (message.isOnline()) ? "yes" : "no");

            setupNetworkInformation(bundle);


            // Updated before logging so the next message is compared with this one; this also
            // covers an offline first message, which never passes through the branch above.
            online = message.isOnline();

            if(firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("connection_state", bundle);
            }

            // Going offline also sends the joined company and branch list, for example "x=y /
            // 1=2".
            if(!message.isOnline()&& firebaseAnalytics != null) {
                bundle = new Bundle();
                bundle.putString("by_company_branches", companies + " / "+branches);
                firebaseAnalytics.logEvent("changing_to_offline",bundle);
            }
        }
    }


    /**
     * Event name is the form name plus " event" with spaces turned into underscores, so a form
     * named "Day Off" logs "Day_Off_event".
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final OnlineFormMessage message) {
        Bundle bundle = new Bundle();
        bundle.putString("company",message.getEmployee().getCompany());
        bundle.putInt("branch",message.getEmployee().getBranchId());
        bundle.putString("by_company_branches", companies + " / " + branches);

        Log.d(TAG,"Sending oline message: "+bundle);

        if(firebaseAnalytics != null) {
            firebaseAnalytics.logEvent((message.getForm().getName() + " event").replace(" ", "_"), bundle);
        }
    }

    /**
     * Message about sending cached offline data
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final OfflineSentMessage message) {
        Log.d(TAG, "Received offline data sent message: " + message);
        OfflineResult result = message.getResult();

        Bundle bundle = new Bundle();
        bundle.putInt("overall_events", result.getOverallEvents());
        bundle.putInt("rejected_by_server", result.getRejectedByServer());
        bundle.putInt("no_server_response", result.getNoServerResponse());
        bundle.putString("company", companies);
        bundle.putString("by_company_branches", companies + " / " + branches);
        bundle.putString("by_company_branches_with_rejects", companies + " / " + branches + " rejects: " + result.getRejectedByServer());

        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("offline_data_sent_event", bundle);
        }
    }

    /**
     * Adds mobile_data, wifi and tido_state to the given bundle and returns that same bundle.
     */
    private Bundle setupNetworkInformation(Bundle bundle){
        NetworkState mobileDataState;
        NetworkState wifiState;
        AndroidConnectionChecker.ConnectionState connectionState = AndroidConnectionChecker.getCurrentState();
        String tidoState;
        // A null state from the checker is reported as "unknown" rather than offline.
        if (connectionState == null) {
            tidoState = "unknown";
        } else if (connectionState == AndroidConnectionChecker.ConnectionState.online) {
            tidoState = "online";
        } else {
            tidoState = "offline";
        }
        //network information
        wifiState = DataConnection.getWifiState(context);
        mobileDataState = DataConnection.getMobileDataState(context);

        Log.d(TAG, "Analytics setting network information: wifi="+wifiState.getName()+", mobile data="+mobileDataState.getName()+", tido="+tidoState);
        bundle.putString("mobile_data", mobileDataState.getName());
        bundle.putString("wifi", wifiState.getName());
        bundle.putString("tido_state", tidoState);
        return bundle;
    }

}
