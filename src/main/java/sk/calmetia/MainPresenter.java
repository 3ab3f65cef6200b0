/*
 * Drives the main attendance screen. An event type, an NFC chip or a typed personal number starts
 * a selection flow through company, branch, employee, job and job activity choices, plus an
 * optional PIN check. The flow then posts a Record on EventBus and clears its state. The last*
 * fields hold the choices made so far: backRequested unwinds them one step at a time, and
 * cleanData resets them after a record is sent, on timeout and when the flow is left. Results from
 * the bus become analytics messages and backup-database rows, while connectivity broadcasts and
 * Firebase Remote Config values drive the turn-on-data prompt, the offline e-mail report file and
 * the minimum allowed version. setView must be called before any callback, and each onStart must
 * be paired with one onStop.
 */
package sk.calmetia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.creativityapps.gmailbackgroundlibrary.BackgroundMail;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sk.calmetia.analytics.messages.OnlineFormMessage;
import sk.calmetia.analytics.messages.RecordMessage;
import sk.calmetia.data.BranchProvider;
import sk.calmetia.data.CompanyProvider;
import sk.calmetia.data.InternetConnectionStateMessage;
import sk.calmetia.data.JobActivitiesProvider;
import sk.calmetia.data.JobProvider;
import sk.calmetia.data.NewVersionAvailableMessage;
import sk.calmetia.data.NfcMessage;
import sk.calmetia.data.Record;
import sk.calmetia.data.ResultMessage;
import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.db.BackupDbModel;
import sk.calmetia.db.BackupDbService;
import sk.calmetia.enums.EventType;
import sk.calmetia.enums.MenuAction;
import sk.calmetia.enums.PopupType;
import sk.calmetia.events.ChooserResumedEvent;
import sk.calmetia.gui.TimeoutEvent;
import sk.calmetia.hardware.CachedPictureHandler;
import sk.calmetia.network.AndroidConnectionChecker;
import sk.calmetia.network.DataConnection;
import sk.calmetia.network.Emailing;
import sk.calmetia.prefs.DbPrefs_;
import sk.calmetia.prefs.RemoteConfPref_;
import sk.calmetia.service.models.data.Branch;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.service.models.data.Employee;
import sk.calmetia.util.Logging;
import sk.calmetia.workers.BlockedChipUnlocker;

public class MainPresenter implements MainContract.Presenter {

    public static final String TAG = "MainPresenter";
    private MainContract.View mView;
    /**
     * Set by configure from the searchOnlyById setting. When true, event types and web menu
     * actions skip the company and branch steps and go straight to personal-number entry.
     */
    boolean useIdSearch;
    /**
     * Set only in onEmployeeConfirmed and cleared by cleanData. sendEvent copies it into the
     * record's by-ID flag.
     */
    boolean byId;
    private boolean createPhoto = true;
    private boolean nfcFotoCreation = true;
    private boolean useNfc = false;
    private boolean useNfcDragonBt = false;
    /**
     * Starts true and no code in this class assigns it, so the reader checks in
     * sendAnalyticsEvent, onStart and onStop pass whatever configure sets for nfc and dragonBT.
     */
    private boolean useAcr122u = true;
    /**
     * The event type picked for the current flow. Null means none was picked, which changes how
     * onUIdEntered and the NFC handler proceed.
     */
    private EventType lastReceivedEventType;
    private CachedPictureHandler lastPictureHandler;
    private Employee lastEmployee;
    private Branch lastBranch;
    private Company lastCompany;
    private MenuAction lastDrawerAction;
    /**
     * True after an NFC chip message; reset by a newly picked event type or by cleanData.
     * sendEvent copies it into the record.
     */
    private boolean nfcUsed = false;
    /**
     * Last state reported by InternetConnectionStateMessage. It starts false, so the web menu
     * actions report no network until the first message arrives.
     */
    private boolean online = false;
    private String lastJob;
    private String lastJobActivity;
    private String usedCamera = "";
    RemoteConfPref_ remoteConfPref;
    /**
     * Name of the offline report file in the app's data directory. writeEmailReportDataIfNeeded
     * appends to it, and sendEmailReportIfAvailable sends it and then deletes it.
     */
    String emailFile = "efile";
    /**
     * Whether offline events are written to the report file. Only the connectivity receiver sets
     * it, and only to true when radios are off or airplane mode is on and the remote
     * sendEmailReports flag is set.
     */
    private boolean dataOffReportCondition = false;
    BroadcastReceiver connectivityBroadcastReceiver;
    private Context context;
    List<Company> companyList;

    /**
     * Only the application context is kept, so the receiver registered in onStart lives on that
     * context. companyList must be non-empty, because the connectivity receiver and
     * parseRemoteConf read its first entry.
     */
    public MainPresenter(Context context, List<Company> companyList) {
        this.context = context.getApplicationContext();
        remoteConfPref = new RemoteConfPref_(context.getApplicationContext());
        this.companyList = companyList;
    }

    @Override
    public void onUIdEntered(String UID) {
        // The confirm path hands the stored event type and picture handler to the view, which
        // returns them through onEmployeeConfirmed.
        Employee employee = EmployeesProvider.findEmployeeByUID(UID);
        // employee has not been found!
        if (employee == null) {
            mView.showEmployeeNotFound();
        } else if (lastReceivedEventType == null) {
            // if we have not done any action with card we keep original flow
            employeeWasChosen(employee, true);
        } else {
            // if we have been shown card symbol first and only then entered employee id
            mView.showConfirmEmployee(employee, lastReceivedEventType, lastPictureHandler);
        }

    }

    @Override
    public void onEmployeeConfirmed(Employee employee, EventType lastReceivedEventType, CachedPictureHandler lastPictureHandler) {
        // The values come back from the view and are written back before employeeWasChosen, which
        // reads lastReceivedEventType to choose between job selection, PIN check and sending.
        this.lastReceivedEventType = lastReceivedEventType;
        this.lastPictureHandler = lastPictureHandler;

        // Marks the record as made by personal number; sendEvent copies this flag before cleanData
        // clears it.
        byId = true;

        employeeWasChosen(employee, true);
    }

    @Override
    @Subscribe
    public void onMessageEvent(NfcMessage nfcMessage) {
        Log.d(TAG, "Received nfc message: " + nfcMessage);
        Employee employee = EmployeesProvider.findEmployeeForChip(nfcMessage.getChipId(), null);
        if (employee == null) {
            mView.showNfcEmployeeNotFoundMessage(nfcMessage.getChipId());
        } else {
            Company company = CompanyProvider.getCompany(employee.getCompany());
            if (BlockedChipUnlocker.isTagBlocked(nfcMessage.getChipId())) {
                mView.showNfcCardTemporaryBlockedMessage(nfcMessage.getChipId());
            } else {
                // The chip is blocked before the view is asked to pick an event, so a repeated
                // read of the same chip gets the temporary-blocked message while isTagBlocked
                // reports it.
                BlockedChipUnlocker.blockTagTemporary(nfcMessage.getChipId());
                // With no event type picked, the chip defaults to PRICHOD, and nfcFotoCreation is
                // passed along as the photo setting for NFC reads.
                mView.doNfcEventSelection(employee,
                        (lastReceivedEventType == null) ? EventType.PRICHOD : lastReceivedEventType,
                        company,
                        nfcFotoCreation);
                // Clears only the event type; the other selection fields and the picture handler
                // stay for the view's next step.
                lastReceivedEventType = null;
            }
        }

        // Set even when the chip has no employee or is blocked.
        nfcUsed = true;
    }

    @Override
    @Subscribe
    public void onMessageEvent(EventType e) {
        Log.d(TAG, "Received event type message: " + e);
        // A picked event type starts a non-NFC flow, so the NFC mark from an earlier chip is
        // dropped.
        nfcUsed = false;

        // A job event needs at least one active job branch; without a job provider there is none.
        // Returning here leaves the previous event type and picture handler untouched and takes no
        // photo.
        JobProvider jobProvider = TidoApplication.getTidoApplication().getJobProvider();
        if(isJob(e) && (jobProvider == null || jobProvider.getActiveBranches().length == 0)) {
            mView.showPopup(
                    mView.getString(R.string.error),
                    mView.getString(R.string.no_job_available),
                    null,
                    PopupType.Error,
                    null);
            return;
        }
        lastReceivedEventType = e;
        // Taken when the event is picked, before any employee step. The handler stays in
        // lastPictureHandler until sendEvent attaches it to the record or cleanData finishes it.
        if (createPhoto) {
            lastPictureHandler = mView.createPhoto(aconsts.photoDelayOnEvent);
        }

        // ID-only mode returns before the company step and before the optional ID button is shown.
        if(useIdSearch) {
            mView.showChooseEmployeeOnlyById();
            return;
        }

        if (isMultipleCompanies()) {
            Log.d(TAG, "Multi commpanies - choose company");
            mView.chooseCompany(CompanyProvider.getCompanies());
        } else {
            // With one company the company step is skipped, and decideOnActionWhenCompanyIsKnown
            // shows the branch or employee list directly.
            lastCompany = CompanyProvider.getCompanies().get(0);
            decideOnActionWhenCompanyIsKnown(lastCompany, lastReceivedEventType);
        }

        // Runs after the company, branch or employee screen is requested, offering personal-number
        // entry as an alternative.
        mView.showOptionalChooseEmployeeById(true);

    }

    /**
     * Every caller in this class passes verifyPin as true, so the PIN step depends only on whether
     * the employee has a PIN.
     */
    private void employeeWasChosen(Employee employee, boolean verifyPin) {
        Log.d(TAG, "Choosen employee: " + employee);

        lastEmployee = employee;

            // Starting a job goes to job selection before any PIN check. The PIN is asked later,
            // in jobActivityWasChosen. Ending a job takes the normal path below.
            if (lastReceivedEventType == EventType.ZACIATOK_ZAKAZKY) {
                JobProvider jobProvider = TidoApplication.getTidoApplication().getJobProvider();
                // A null job provider gives an empty job list rather than skipping the job step.
                LinkedList<String> jobs = (jobProvider == null)? new LinkedList<>() : new LinkedList<>(jobProvider.getJobsNames(employee.getBranchId()));
                mView.chooseJob(jobs);
            } else if (hasEmployeePin(employee) && verifyPin) {
                Log.d(TAG, "Choose pin");
                mView.showVerifyPassword(employee, lastReceivedEventType);
                // Hides the optional ID button while the PIN dialog is shown.
                mView.showOptionalChooseEmployeeById(false);
            } else {
                Log.d(TAG, "Decision on next action");
                mView.showMainView();
                // No PIN means the picked event or menu action completes at once.
                decideOnEmployeeWasVerifiedAction();
            }
    }


    @Override
    public void employeeWasChosen(Employee employee) {
        employeeWasChosen(employee, true);
    }

    @Subscribe
    @Override
    public void onMessageEvent(ResultMessage resultMessage) {
        Log.d(TAG, "Received result message: " + resultMessage);

        RecordMessage recordMessage;

        // Success maps to OK. A failed send that was saved for later maps to OFFLINE. A failure
        // that was not saved maps to REJECTED, with the server's response attached.
        if (resultMessage.isSucess()) {
            mView.showDataSentSuccess(resultMessage.getRecord());
            recordMessage = new RecordMessage(RecordMessage.State.OK, resultMessage.getRecord(), null);
        } else {
            if (resultMessage.isSavedForOffline()) {
                mView.showDataSavedForOffline(resultMessage.getRecord());
                recordMessage = new RecordMessage(RecordMessage.State.OFFLINE, resultMessage.getRecord(), null);
            } else {
                mView.showServerRejectedData(resultMessage.getRecord(), resultMessage.getServerResponse());
                recordMessage = new RecordMessage(RecordMessage.State.REJECTED, resultMessage.getRecord(), resultMessage.getServerResponse());
            }
        }

        // Analytics is posted before the backup row is stored; both use the same record.
        sendAnalyticsEvent(recordMessage);

        storeRecordInDb(resultMessage);
    }

    private void sendAnalyticsEvent(RecordMessage recordMessage) {
        recordMessage.setNfcOn(useNfc);
        recordMessage.setDragonBtOn(useNfcDragonBt);
        recordMessage.setCamera(usedCamera);
        // Because useAcr122u stays true, this flag simply follows nfcFotoCreation. Example: camera
        // "1" with useCamForNFC "0" gives nfcFotoCreation false, so the message reports NFC photos
        // off.
        if ((useNfc || useNfcDragonBt || useAcr122u) && nfcFotoCreation) {
            recordMessage.setNfcPhotoOn(true);
        } else {
            recordMessage.setNfcPhotoOn(false);
        }
        Log.d(TAG, "Posting event to analytics...");
        EventBus.getDefault().post(recordMessage);
    }

    private void storeRecordInDb(ResultMessage resultMessage) {
        // The "save" action extra selects the service's operation, and the model travels as the
        // "data" extra, so BackupDbModel must be storable as an Intent extra.
        Intent serviceIntent = new Intent(TidoApplication.getTidoApplication(), BackupDbService.class);
        serviceIntent.putExtra("sk.calmetia.action", "save");
        Record data = resultMessage.getRecord();
        Employee employee = data.getEmployee();
        // An offline record's time is the one EventProcessor later updates the row by; other
        // records store when the result arrived.
        BackupDbModel dbModel = new BackupDbModel(
                data.getCompany().getDisplayName(),
                employee.getBranchId(),
                employee.getId(),
                data.getEventType(),
                employee.getName(),
                data.getCalendar() != null ? data.getCalendar().getTimeInMillis() : Calendar.getInstance().getTimeInMillis(),
                BranchProvider.findNameOfBranch(employee.getBranchId(), data.getCompany().getSubDomain()),
                data.getJob(),
                data.getJobActivity(),
                resultMessage.isSavedForOffline(),
                resultMessage.getServerResponse(),
                null,
                0L,
                data.getPhoto() != null ? data.getPhoto().getPath() : null
        );
        // The photo is stored by file path; a record without a photo stores null.
        serviceIntent.putExtra("data", dbModel);
        TidoApplication.getTidoApplication().startService(serviceIntent);
    }

    @Subscribe
    @Override
    public void onMessageEvent(InternetConnectionStateMessage message) {
        online = message.isOnline();
        Log.d(TAG, "Recived internet state message - online: " + message.isOnline());
        mView.changeOnlineState(message.isOnline());
        // Runs on every state message, online or not. The file is deleted only after a successful
        // send, so a failed attempt leaves it for the next message.
        sendEmailReportIfAvailable();
    }

    private void sendEmailReportIfAvailable() {

        File mailFile = new File(ContextCompat.getDataDir(context), emailFile);
        if (mailFile.exists()) {
            try {
                // The whole file becomes the mail body. Because only onSuccess deletes it, lines
                // added after a failed send go out together with the older ones.
                Emailing.sendMail("Podozriva aktivita v dochadzke",
                        FileUtils.readFileToString(mailFile),
                        new BackgroundMail.OnSendingCallback() {
                            @Override
                            public void onSuccess() {
                                System.out.println(mailFile.delete());
                            }

                            @Override
                            public void onFail(Exception e) {

                            }
                        });
            } catch (IOException e) {
                // A read failure is only printed, and the file remains.
                e.printStackTrace();
            }

        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewVersionAvailableMessage message) {
        mView.showNewVersionIsAvailable();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeOutEvent(TimeoutEvent event) {
        Log.d(TAG, "Navrat do hlavnej obrazovky cez timeout na liste.");
        // A timeout ends the flow without sending anything: cleanData finishes the picture handler
        // and clears all choices.
        cleanData();
        mView.showMainView();
    }

    @Subscribe
    public void onChooserResumedEvent(ChooserResumedEvent event) {
        if(!online) {
            mView.showTurnOnData(true);
        }
        // Each return to the chooser refetches remote config and re-checks the minimum version, in
        // addition to the check in onStart.
        loadRemoteConfig();
        showUpdateIfRequired();
    }

    @Override
    public void passwordWasVerified(Employee employee) {
        mView.showMainView();
        decideOnEmployeeWasVerifiedAction();
    }

    @Override
    public void branchWasChosen(Branch branch) {
        lastBranch = branch;
        // The branch id is passed as text together with the current company's subdomain, so
        // lastCompany must already be set.
        mView.chooseEmployee(EmployeesProvider.getEmployees(Integer.toString(branch.getId()), lastCompany.getSubDomain()));
    }

    @Override
    public void companyWasChosen(Company company) {
        lastCompany = company;
        decideOnActionWhenCompanyIsKnown(company, lastReceivedEventType);
    }

    @Override
    public void jobWasChosen(String jobId) {
        Log.d(TAG, "Vybrana zakazka: " + jobId);
        lastJob = jobId;
        JobActivitiesProvider jobActivitiesProvider = TidoApplication.getTidoApplication().getJobActivitiesProvider();
        // Without a job-activities provider the activity list is never shown, so within this class
        // the flow stops at the job choice.
        if(jobActivitiesProvider != null) {
            LinkedList<String> jobActivities = new LinkedList<>(jobActivitiesProvider.getJobsNames(lastEmployee.getBranchId()));
            mView.chooseJobActivity(jobActivities);
        }
    }

    @Override
    public void jobActivityWasChosen(String jobActivity) {
        Log.v(TAG, "Vybrana aktivita zakazky: " + jobActivity);
        lastJobActivity = jobActivity;

        // For job starts this is the PIN check that employeeWasChosen put off. The event is sent
        // only after the PIN passes, or at once when there is no PIN.
        if (hasEmployeePin(lastEmployee)) {
            Log.d(TAG, "Choose pin");
            mView.showVerifyPassword(lastEmployee, lastReceivedEventType);
        } else {
            Log.d(TAG, "Decision on next action");
            mView.showMainView();
            decideOnEmployeeWasVerifiedAction();
        }
    }

    @Override
    public void backRequested() {
        // Steps back from the most recent choice, checked in order from job activity to company.
        // Example: an employee chosen from a multi-branch company's list with the PIN dialog open
        // has lastEmployee cleared, and branchWasChosen shows the same branch's employees again.
        Log.d(TAG, "Vyziadany navrat spat.");
        if (lastJobActivity != null) {
            Log.d(TAG, "Aktivita zakazky nie je null.");
            lastJobActivity = null;
            // Re-shows the activity list for the job that is kept.
            jobWasChosen(lastJob);
        } else if (lastJob != null) {
            Log.d(TAG, "Zakazka nie je null.");
            lastJob = null;
            // With ZACIATOK_ZAKAZKY still set, this shows the job list again.
            employeeWasChosen(lastEmployee);
        } else if (lastEmployee != null) {
            Log.d(TAG, "Zamestnanec nie je null.");
            lastEmployee = null;
            if (lastBranch != null) {
                Log.d(TAG, "Vybrana prevadzka nie je null.");
                branchWasChosen(lastBranch);
            } else if (lastCompany != null) {
                Log.d(TAG, "Rozhodovanie na dalsej akcii ak je znama firma.");
                decideOnActionWhenCompanyIsKnown(lastCompany, lastReceivedEventType);
            } else {
                // An employee found by personal number had no company or branch step, so the
                // number is asked again.
                mView.showChooseEmployeeOnlyById();
            }
        } else if (lastBranch != null) {
            Log.d(TAG, "Vybrana prevadzka nie je null.");
            lastBranch = null;
            // Re-runs the company's branch or employee decision with the event type that is kept.
            companyWasChosen(lastCompany);
        } else if (lastCompany != null && isMultipleCompanies()) {
            Log.d(TAG, "Je viacero firiem - vyber firmy.");
            lastCompany = null;
            mView.chooseCompany(CompanyProvider.getCompanies());
        } else {
            Log.d(TAG, "Navrat do hlavnej obrazovky.");
            // Leaving the flow removes the photo's offline file before cleanData finishes the
            // handler.
            if(lastPictureHandler != null) {
                lastPictureHandler.removeOfflineFile();
            }
            cleanData();
            mView.showMainView();
        }
    }

    @Override
    public void configure(Properties settings) {
        // Camera "0", which is also the default when the key is missing, turns event photos off.
        if (settings.getProperty("camera", "0").equals("0")) {
            createPhoto = false;
        } else {
            createPhoto = true;
        }

        // NFC photos need the camera on and useCamForNFC at "1", its default. Example: camera "2"
        // with no useCamForNFC gives true, while camera "0" gives false whatever useCamForNFC
        // says.
        if (!settings.getProperty("camera", "0").equals("0")
                && settings.getProperty("useCamForNFC", "1").equals("1")) {
            nfcFotoCreation = true;
        } else {
            nfcFotoCreation = false;
        }

        useNfc = settings.getProperty("nfc", "0").equals("1");
        useNfcDragonBt = settings.getProperty("dragonBT", "0").equals("1");

        // Used only as the camera label in analytics messages.
        String camera = settings.getProperty("camera", "0");
        switch (camera) {
            case "0":
                usedCamera = "off";
                break;
            case "1":
                usedCamera = "front";
                break;
            case "2":
                usedCamera = "back";
                break;
            case "3":
                usedCamera = "direction unknown";
                break;
            default:
                usedCamera = "unexpected value";
        }

        if(settings.getProperty("searchOnlyById", "0").equals("1")) {
            useIdSearch = true;
        } else {
            useIdSearch = false;
        }
    }

    @Override
    public void menuActionChosen(MenuAction menuAction) {
        // In demo mode, MY_ATTENDANCE and MY_PLAN stop here; other actions, REQUEST_FORMS
        // included, continue to the switch below.
        if (isDemo()) {
            switch (menuAction) {
                case MY_ATTENDANCE:
                case MY_PLAN:
                    mView.showNotAvailableInDemoInfo();
                    return;
            }
        }
        switch (menuAction) {
            case MY_ATTENDANCE:
            case MY_PLAN:
            case REQUEST_FORMS:
                // The three web actions need a connection when picked, and the connection is
                // checked again once the employee is verified.
                if(online) {
                    if(useIdSearch) {
                        mView.showChooseEmployeeOnlyById();
                    } else {
                        handleWebUserMenuActions(menuAction);
                        mView.showOptionalChooseEmployeeById(true);
                    }
                } else {
                    mView.showNetworkUnavailable();
                }
                return;
            case SETTINGS:
                mView.startSettings();
                break;
            case EMAIL:
                mView.sendEmail();
                break;
            case HOME_WEB:
                mView.visitHomePage();
                break;
            case INFO_DEMO:
                mView.showDemoBasicInfo();
                break;
            case TERMS:
                mView.showTerms();
                break;
            case GDPR:
                mView.showGDPR();
                break;
        }
    }

    @Override
    public void onStart() {
        // The subscriber stays registered until onStop.
        EventBus.getDefault().register(this);

        // Because useAcr122u is always true, the unlocker is started and stopped on every onStart
        // and onStop.
        if (useNfc || useNfcDragonBt || useAcr122u) {
            BlockedChipUnlocker.startBlockedChipUnlocker(new LinkedList<>());
        }

        performConditionalDbRetentionCleanUp();

        showUpdateIfRequired();
        loadRemoteConfig();
        // A new receiver is created on each call. onStop must run once per onStart, because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        registerConnectivityReceiver();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        if (useNfc || useNfcDragonBt || useAcr122u) {
            BlockedChipUnlocker.stopBlockedChipUnlocker();
        }

        context.unregisterReceiver(connectivityBroadcastReceiver);
    }

    private void registerConnectivityReceiver() {

        connectivityBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // EXTRA_NO_CONNECTIVITY set means no network is available at all.
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    // The connection checker is keyed by the first company's main URL. It is
                    // stopped while there is no network and started again once there is.
                    AndroidConnectionChecker.getInstance(companyList.get(0).getMainUrl()).stop();
                    // Radios on with airplane mode off counts as a temporary loss: no prompt and
                    // no reporting. Otherwise data is off, so the prompt is shown and offline
                    // events are reported if the remote flag allows it.
                    if ((DataConnection.isMobileDataEnabled(context) || DataConnection.isWifiEnabled(context)) && !DataConnection.isAirplaneModeOn(context)) {
                        dataOffReportCondition = false;
                    } else {
                        mView.showTurnOnData(true);
                        dataOffReportCondition = remoteConfPref.sendEmailReports().get();
                    }
                } else {
                    AndroidConnectionChecker.getInstance(companyList.get(0).getMainUrl()).start();
                    mView.showTurnOnData(false);
                    dataOffReportCondition = false;
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(connectivityBroadcastReceiver, filter);
    }

    private void loadRemoteConfig() {
        if(TidoApplication.getTidoApplication().canUseAdditionalServices()) {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            FirebaseRemoteConfigInfo info = mFirebaseRemoteConfig.getInfo();
                            // Parses only when this fetch is newer than the last one applied.
                            // Example: a stored 1000 ms and a fetch time of 1500 ms parse and
                            // store 1500; a later completion still reporting 1500 is skipped.
                            if (remoteConfPref.lastFetchTime().get() < info.getFetchTimeMillis()) {
                                parseRemoteConf(mFirebaseRemoteConfig);
                                remoteConfPref.lastFetchTime().put(info.getFetchTimeMillis());
                            }
                        }

                    });
        }
    }

    private void parseRemoteConf(FirebaseRemoteConfig config) {
        // Used only to check that email_report_on exists, since getBoolean gives false for a
        // missing key and would turn reporting off.
        Set<String> generalKeys = config.getKeysByPrefix(null);
        // The address and minimum version are applied even when their keys are missing. An empty
        // address is ignored by its handler, while a missing version arrives as 0 and is stored if
        // it differs.
        handleMinVersionRequirement(config.getLong("min_allowed_version"));
        handleEmailReportChange(config.getString("email_report_address"));
        handleEmailPasswordChange(config.getString("email_report_password"));
        if (generalKeys.contains("email_report_on")) {
            handleEmailReportingOnOff(config.getBoolean("email_report_on"));
        }
        // Keys prefixed with the first company's lowercased subdomain are applied after the
        // general ones, so they override them. The password has no per-company key.
        Set<String> keys = config.getKeysByPrefix(companyList.get(0).getSubDomain().toLowerCase());

        for (String key : keys) {
            if (key.contains("min_allowed_version")) {
                handleMinVersionRequirement(config.getLong(key));
            } else if (key.contains("email_report_address")) {
                handleEmailReportChange(config.getString(key));
            } else if (key.contains("email_report_on")) {
                handleEmailReportingOnOff(config.getBoolean(key));
            }
        }
    }

    private void handleEmailPasswordChange(String newPass) {
        // password can be changed only if we have non null and not empty value in remote conf
        if (!TextUtils.isEmpty(newPass)) {
            remoteConfPref.emailPass().put(newPass);
        }
    }

    private void handleEmailReportingOnOff(boolean newValue) {
        //only change if differs from current value
        if (remoteConfPref.sendEmailReports().get() != newValue) {
            // Writes the preference only when the value changes.
            remoteConfPref.sendEmailReports().put(newValue);
        }
    }

    private void handleEmailReportChange(String mailReportAddress) {
        // address can be changed only if we have non null and not empty valid value in remote conf
        // and if address differs from current one
        if (!TextUtils.isEmpty(mailReportAddress) && !mailReportAddress.equalsIgnoreCase(remoteConfPref.toEmailReport().get())) {
            remoteConfPref.toEmailReport().put(mailReportAddress);
        }
    }

    private void handleMinVersionRequirement(long minVersion) {
        // The long is compared with the stored int, then cast, and the update check runs right
        // away. Example: stored 10, remote 12 and VERSION_CODE 11 store 12 and show the update
        // screen.
        if (minVersion != remoteConfPref.minAllowedVersion().get()) {
            remoteConfPref.minAllowedVersion().put((int) minVersion);
            showUpdateIfRequired();
        }
    }

    private void showUpdateIfRequired() {
        // Strictly greater: a build whose version code equals the minimum is allowed.
        if (remoteConfPref.minAllowedVersion().get() > BuildConfig.VERSION_CODE) {
            mView.showUpdateRequired();
        }
    }

    private void performConditionalDbRetentionCleanUp() {
        DbPrefs_ prefs = new DbPrefs_(TidoApplication.getTidoApplication());
        Calendar time = Calendar.getInstance();
        // Starts a cleanup at most once a day by comparing the last cleanup time with now minus
        // one day. A missing time reads as 0, so the first start always runs it. Example: a
        // cleanup 30 hours ago is older than the cutoff; one 5 hours ago is not.
        time.add(Calendar.DAY_OF_YEAR, -1);
        if (prefs.lastDbCleanupTime().getOr(0L) < time.getTimeInMillis()) {
            Context context = TidoApplication.getTidoApplication();
            context.startService(new Intent(context, BackupDbService.class).putExtra("sk.calmetia.action", "cleanup"));
            // The time is stored when the service is started, not when the cleanup finishes.
            prefs.lastDbCleanupTime().put(new Date().getTime());
        }
    }

    @Override
    public void setView(MainContract.View view) {
        mView = view;
    }

    private boolean isDemo() {
        // Demo means exactly one company whose subdomain contains "demo"; a demo subdomain among
        // several companies does not count.
        return CompanyProvider.getCompanies().size() == 1 && CompanyProvider.getCompanies().get(0).getSubDomain().contains("demo");
    }

    private boolean isMultipleCompanies() {
        return CompanyProvider.getCompanies().size() > 1;
    }

    private boolean isMultipleBranches(Company company) {
        // Counts the comma-separated ids in usedBranches: "4" gives 1, so false, and "4,7" gives
        // 2, so true.
        return company.getUsedBranches().split(",").length > 1;
    }


    private boolean hasEmployeePin(Employee employee) {
        // A null or empty password both mean no PIN.
        return employee.getPassword() != null && !employee.getPassword().equals("");
    }

    private void sendEvent(Employee employee, EventType eventType, CachedPictureHandler pictureHandler, String job, String jobActivity) {
        Log.d(TAG, "sending event... " + eventType + " " + employee);
        // The NFC and by-ID flags are copied before cleanData resets them to false. Reading the
        // fields after cleanData would always give false.
        boolean nfcWasUsed = nfcUsed;
        boolean byIdWasUsed = byId;

        // The caller read the arguments from the fields beforehand, so clearing the fields here
        // does not change the record being built.
        cleanData();
        Record record = new Record(employee, eventType);
        Company company = CompanyProvider.getCompany(employee.getCompany());
        record.setCompany(company);
        record.setPictureHandler(pictureHandler);
        record.setJob(job);
        record.setJobActivity(jobActivity);
        record.setNfc(nfcWasUsed);
        record.setById(byIdWasUsed);
        if (pictureHandler != null) {
            record.setPhoto(pictureHandler.getJpg());
        }
        // The record is posted on EventBus; the log line and the report write follow the post.
        EventBus.getDefault().post(record);
        Logging.getLogger().info("Zaznam: {UDALOST="
                + eventType.ciselnaReprezentacia()
                + ", IDZ=" + employee.getId()
                + ", IDP=" + employee.getBranchId()
                + ", NFC=" + nfcWasUsed + "ONLINE=" + online
                + "}");
        writeEmailReportDataIfNeeded(company, employee, eventType);
    }

    // while offline with reporting enabled, appends a line about the event to the e-mail report file
    private void writeEmailReportDataIfNeeded(Company company, Employee employee, EventType eventType) {
        if (!online) {
            if (dataOffReportCondition) {
                // The whole file is read, one line is appended and all lines are written back. Any
                // failure, including a branch that cannot be found, is printed and the line is
                // dropped. The time is the moment of writing, not the record's time.
                File f = new File(ContextCompat.getDataDir(context), emailFile);
                List<String> lines = new ArrayList<>();
                try {
                    if (f.exists()) {
                        lines = FileUtils.readLines(f);
                    }
                    String branchName = BranchProvider.findBranch(employee.getBranchId(), null).getName();
                    lines.add(String.format("Zákazník: %s, zamestnanec=%s" +
                                    " (id: %d/ %s (%d), udalost=%s, cas=%s",
                            company.getDisplayName(),
                            employee.getName(), employee.getId(), branchName, employee.getBranchId(),
                            eventType.getMeno(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis())));
                    FileUtils.writeLines(f, lines);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void cleanData() {
        lastEmployee = null;
        lastReceivedEventType = null;
        lastBranch = null;
        lastCompany = null;
        lastDrawerAction = null;
        lastJob = null;
        lastJobActivity = null;
        nfcUsed = false;
        byId = false;
        // The handler is finished before the reference is dropped.
        if (lastPictureHandler != null) {
            lastPictureHandler.finish();
        }
        lastPictureHandler = null;
        // Uses mView, so any call before setView fails.
        mView.showOptionalChooseEmployeeById(false);
    }

    private void decideOnActionWhenCompanyIsKnown(Company company, EventType eventType) {
        // For job events the branch count comes from the job provider's active branches, while the
        // list shown is still the company's used branches. With one active branch its employees
        // are shown at once. onMessageEvent(EventType) returns early when there is no active job
        // branch, which keeps the index 0 read in range on that path.
        if (isJob(eventType)) {
            Log.d(TAG, "Je vybrana udalost: " + eventType);
            String[] usedBranches;
            JobProvider jobProvider = TidoApplication.getTidoApplication().getJobProvider();
            usedBranches = (jobProvider == null)? new String[0] : jobProvider.getActiveBranches();
            if (usedBranches.length > 1) {
                mView.chooseBranch(BranchProvider.getSelectedBranches(company.getUsedBranches().split(","), company.getSubDomain()), company);
            } else {
                mView.chooseEmployee(EmployeesProvider.getEmployees(usedBranches[0], company.getSubDomain()));
            }

        } else if (isMultipleBranches(company)) {
            Log.d(TAG, "Multi branch - choose branch");
            mView.chooseBranch(BranchProvider.getSelectedBranches(company.getUsedBranches().split(","), company.getSubDomain()), company);
        } else {
            Log.d(TAG, "Single branch - choose employee");
            // The whole usedBranches text is passed as the single branch id.
            mView.chooseEmployee(EmployeesProvider.getEmployees(company.getUsedBranches(), company.getSubDomain()));
        }
    }

    private void handleWebUserMenuActions(MenuAction menuAction) {
        // The stored action is read back in decideOnEmployeeWasVerifiedAction once the employee is
        // chosen and verified.
        lastDrawerAction = menuAction;
        if (isMultipleCompanies()) {
            mView.chooseCompany(CompanyProvider.getCompanies());
        } else {
            lastCompany = CompanyProvider.getCompanies().get(0);
            // A null event type makes the branch decision ignore jobs.
            decideOnActionWhenCompanyIsKnown(lastCompany, null);
        }
    }

    private void decideOnEmployeeWasVerifiedAction() {
        if (lastReceivedEventType != null) {
            // The dialog and the send read the fields before sendEvent clears them. After
            // sendEvent, lastDrawerAction is null, so an event flow never also opens a web form.
            mView.showEventDialogWithPhoto(lastEmployee.getName(), lastReceivedEventType, aconsts.popupWindowTimeout, lastPictureHandler);
            sendEvent(lastEmployee, lastReceivedEventType, lastPictureHandler, lastJob, lastJobActivity);
        }
        OnlineFormMessage onlineFormMessage = null;
        // Checks the connection again, since it may have dropped after the menu action was picked.
        if (lastDrawerAction != null && online) {
            switch (lastDrawerAction) {
                case MY_ATTENDANCE:
                    mView.showMyAttendance(lastEmployee, lastCompany);
                    onlineFormMessage = new OnlineFormMessage(OnlineFormMessage.Form.MY_ATTENDANCE, lastEmployee);
                    break;
                case MY_PLAN:
                    mView.showMyPlan(lastEmployee, lastCompany);
                    onlineFormMessage = new OnlineFormMessage(OnlineFormMessage.Form.MY_PLAN, lastEmployee);
                    break;
                case REQUEST_FORMS:
                    mView.showMyRequestsForm(lastEmployee, lastCompany);
                    onlineFormMessage = new OnlineFormMessage(OnlineFormMessage.Form.REQUEST_FORM, lastEmployee);
                    break;
            }
            EventBus.getDefault().post(onlineFormMessage);
        } else if (lastDrawerAction != null && !online) {
            mView.showNetworkUnavailable();
        }

        // Runs even when nothing was done, so every verified flow ends with cleared state.
        cleanData();
    }

    private boolean isJob(EventType eventType) {
        // Only these two event types go through job selection and the job-branch checks.
        return eventType == EventType.ZACIATOK_ZAKAZKY || eventType == EventType.KONIEC_ZAKAZKY;
    }
}
