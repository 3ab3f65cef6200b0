/*
 * Runs the main attendance-terminal screen: a single activity that swaps chooser, list, PIN, web,
 * ID and NFC fragments into one container and serves as the view of a MainContract presenter. Taps
 * and hardware reads arrive through the fragment listener callbacks; the plain callbacks forward
 * to the presenter, which calls back into the show and choose methods here, and those end in
 * changeFragmentView. The @Deprecated callbacks instead pass a FlowModel step by step, pushing
 * each step onto a local backStack that performBackAction replays. Properties loaded once in
 * onCreate gate camera, NFC, drawer rows and window flags, and a static online flag drives the
 * background colour and offline sending.
 */
package sk.calmetia;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.binaryfork.spanny.Spanny;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sk.calmetia.analytics.Analytics;
import sk.calmetia.analytics.ExceptionLogger;
import sk.calmetia.crypto.CustomerCrypterFactory;
import sk.calmetia.data.CompanyProvider;
import sk.calmetia.data.FlowModel;
import sk.calmetia.data.OfflineDataSender;
import sk.calmetia.data.PhotoProcessor;
import sk.calmetia.data.Record;
import sk.calmetia.enums.ActionType;
import sk.calmetia.enums.ActivityView;
import sk.calmetia.enums.EventType;
import sk.calmetia.enums.MenuAction;
import sk.calmetia.enums.PopupType;
import sk.calmetia.events.CloseAppEvent;
import sk.calmetia.gui.CameraActivity;
import sk.calmetia.gui.CameraPreview2;
import sk.calmetia.gui.SlidingMenuAdapter;
import sk.calmetia.gui.SlidingMenuItemRow;
import sk.calmetia.gui.SvgImages;
import sk.calmetia.gui.fragments.ExitDialog_;
import sk.calmetia.gui.fragments.PasswordVerificationFragment;
import sk.calmetia.gui.fragments.WebViewFragment;
import sk.calmetia.gui.fragments.chooser.MainChooserFragment;
import sk.calmetia.gui.fragments.chooser.SecondaryChooserFragment;
import sk.calmetia.gui.fragments.guiless.DataInitiationAndUpdateFragment;
import sk.calmetia.gui.fragments.guiless.RecordSendingFragment;
import sk.calmetia.gui.fragments.lists.BranchRecycleViewFragment;
import sk.calmetia.gui.fragments.lists.CompanyRecyclerViewFragment;
import sk.calmetia.gui.fragments.lists.EmployeeRecycleViewFragment;
import sk.calmetia.gui.fragments.lists.JobActivityRecycleViewFragment;
import sk.calmetia.gui.fragments.lists.JobRecycleViewFragment;
import sk.calmetia.gui.fragments.nfc.NfcActionFragment;
import sk.calmetia.gui.fragments.nfc.NfcDispatchFragment;
import sk.calmetia.gui.fragments.selection.IdSelectionFragment;
import sk.calmetia.hardware.CachedPictureHandler;
import sk.calmetia.hardware.CachedPictureHandler_;
import sk.calmetia.interfaces.OnlineStateListener;
import sk.calmetia.network.AndroidConnectionChecker;
import sk.calmetia.network.VersionSender;
import sk.calmetia.service.models.data.Branch;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.service.models.data.Employee;
import sk.calmetia.util.LocalisationHelperKt;
import sk.calmetia.util.Logging;
import sk.calmetia.util.PermissionsUtils;
import sk.calmetia.util.Stack;
import sk.calmetia.util.UIUtils;
import sk.calmetia.workers.DisplayDimmer;

public class EventChooserActivity extends BaseActivity implements MainChooserFragment.MainChooserListener,
        SecondaryChooserFragment.SecondaryChooserListener, EmployeeRecycleViewFragment.EmployeeChosenListener,
        BranchRecycleViewFragment.BranchChosenListener, PasswordVerificationFragment.PasswordVerifyListener,
        WebViewFragment.WebAppListener,JobRecycleViewFragment.JobChosenListener,JobActivityRecycleViewFragment.JobActivityChosenListener,
        NfcActionFragment.NfcRecordActionListener, NfcDispatchFragment.NfcDispatchListener, RecordSendingFragment.RecordSendingRequestor,
        CompanyRecyclerViewFragment.CompanyChosenListener,MainContract.View {
    /**
     * Static, so it is shared by every instance of this activity. changeOnlineState increments it
     * on each call, and every tenth call made while online sends offline data even after it was
     * already checked.
     */
    private static long netStateChangeIterationCount;
    protected Properties props;
    /**
     * Written only by changeOnlineState and read by isOnline. It is static, so a recreated
     * activity starts with the last reported state until onCreate reports offline again.
     */
    static boolean online;
    /**
     * Receives every online-state change synchronously. initFragments fills it with the main and
     * secondary choosers; no other fragment is told.
     */
    LinkedList<OnlineStateListener> onlineStateListeners;
    public static final String SAVED_COMPANIES = "companies";
    public static final String WERE_COMPANIES_UPDATED = "compnies_updated";
    /**
     * Its layout params are replaced by showFindByIdLayout and hideFindByIdLayout so that the
     * fragment area ends above the find-by-ID strip or reaches the bottom.
     */
    private RelativeLayout fragmentHolder;
    private TextView title;
    private RecyclerView mDrawerList;
    /**
     * Painted white when online and red when offline by changeOnlineState.
     */
    protected View mainView;
    /**
     * This class only sets it to false: any changeOnlineState call that does not send data resets
     * it, so the next online report sends again.
     */
    public static boolean offlineDataChecked;

    private LinkedList<FlowModel> backStack;
    private boolean mCompaniesAfterUpdated;

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private String[] mActions;

    /**
     * Keeps showDemoInfo to a single popup per activity instance.
     */
    private boolean demoInfoShown;

    /**
     * Hidden field that receives chip IDs typed in as characters; setupDragonBtTextView attaches
     * the watcher that forwards them.
     */
    private EditText dragonEditText;

    /**
     * Stays null until showOptionalChooseEmployeeById(true) inflates the stub, so every use must
     * allow for that.
     */
    private ConstraintLayout lFindById;
    private EditText etFindById;
    private View ivForward;

    private Toolbar toolbar;

    /**
     * Kept so showUpdateRequired can dismiss a visible optional update dialog before it shows the
     * forced one.
     */
    private AppCompatDialog updateDialog;
    /**
     * Checked by both update methods so that the forced dialog is not stacked and the optional one
     * does not appear over it.
     */
    private AppCompatDialog forcedUpdateDialog;
    /**
     * Kept so showTurnOnData(false) can dismiss the dialog it showed earlier.
     */
    private AppCompatDialog turnOnDataDialog;

    public static final String TAG = "EventChooserActivity";


    private void initDrawer() {
        // Rows 0, 2 and 3 of this array label the optional drawer rows, and performWebTasks reads
        // the same indexes for web view titles, so the two stay in step.
        mActions = getResources().getStringArray(R.array.sm_titles);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        System.out.println("DrawerLayout " + mDrawerLayout);
        mDrawerList = (RecyclerView) findViewById(R.id.sm_view).findViewById(R.id.left_drawer);

        // set a custom shadow that overlays the main content when the drawer
        // opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // set up the drawer's list view with items and click listener


        LinkedList<SlidingMenuItemRow> rows = new LinkedList<>();
        // pridanie voliteľných možnosti do návrhového menu podľa konfiguračného súboru
        if (props.getProperty("requests", "1").equals("1")) {
            // Each optional row is shown when its property is missing, because the default is "1";
            // only an explicit value other than "1" hides it.
            rows.add(new SlidingMenuItemRow(mActions[0], R.drawable.ic_requests, MenuAction.REQUEST_FORMS, false));
        }
        if (props.getProperty("myAttendance", "1").equals("1")) {
            rows.add(new SlidingMenuItemRow(mActions[2], R.drawable.ic_my_attendance, MenuAction.MY_ATTENDANCE, false));
        }
        if (props.getProperty("myPlan", "1").equals("1")) {
            rows.add(new SlidingMenuItemRow(mActions[3], R.drawable.ic_my_plan, MenuAction.MY_PLAN, false));
        }

        // The last argument is true only when at least one optional row was added above. With
        // requests, myAttendance and myPlan all set to "0", it is false.
        rows.add(new SlidingMenuItemRow(getString(R.string.title_tido_settings), R.drawable.ic_settings, MenuAction.SETTINGS, !rows.isEmpty()));
        rows.add(new SlidingMenuItemRow(getString(R.string.send_us_mail), R.drawable.ic_contact_us, MenuAction.EMAIL, false));
        rows.add(new SlidingMenuItemRow(getString(R.string.home), R.drawable.ic_home, MenuAction.HOME_WEB, false));

        // Needs exactly one company whose subdomain equals "demo" exactly, case included.
        // showDemoInfo applies a looser lowercase contains test.
        if (mCompanyList.size() == 1 && mCompanyList.get(0).getSubDomain().equals("demo")) {
            rows.add(new SlidingMenuItemRow(getString(R.string.info), R.drawable.ic_info, MenuAction.INFO_DEMO, false));
        }

        rows.add(new SlidingMenuItemRow(getString(R.string.terms), R.drawable.ic_vop, MenuAction.TERMS, false));

        rows.add(new SlidingMenuItemRow(getString(R.string.gdpr), R.drawable.ic_gdpr, MenuAction.GDPR, false));

        // The lambda captures the final rows list, so a clicked position maps straight to its
        // MenuAction. It closes the drawer first and then lets the presenter decide what the
        // action does.
        mDrawerList.setAdapter(new SlidingMenuAdapter(rows, (view, position) -> {
            mDrawerLayout.closeDrawers();
            presenter.menuActionChosen(rows.get(position).getActivity());
        })
        );

        mDrawerLayout.closeDrawers();

        // The toggle exists only outside iDochadzka mode, so every method that uses mDrawerToggle
        // checks for null. While its drawer indicator is disabled, toolbar navigation clicks go to
        // presenter.backRequested.
        if (!isIDochadzka()) {
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_closed);
            mDrawerToggle.setToolbarNavigationClickListener(view -> {
                presenter.backRequested();
            });
        }
    }

    @Override
    public void setupCustomToolbar() {
        super.setupCustomToolbar();
        if(isIDochadzka()) {
            // Only while the main chooser is attached does the iDochadzka home image go back to
            // the drawer icon; other screens keep the back arrow that setDrawerState set.
            if (getSupportFragmentManager().getFragments().contains(mainChooserFragment)) { //ak je to hlavna obrazovka tak to prerobi
                changeToolbarHomeIdoch(false);
            }
        }

    }

    /**
     * Sets the tag string and the image together, so the tag ("back" or "home") always matches the
     * icon shown.
     */
    private void changeToolbarHomeIdoch(boolean back) {
        ImageView ivHome = (ImageView)toolbar.findViewById(R.id.home);
        if(back) {
            ivHome.setTag("back");
            ivHome.setImageResource(R.drawable.button_back);
        } else {
            ivHome.setTag("home");
            ivHome.setImageResource(R.drawable.ic_drawer);
        }
    }

    @Override
    protected void performHomeAction() {
        // Relies on initDrawer having assigned mDrawerLayout during onCreate.
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key opens the drawer if it is closed and closes it if it is open. It
        // returns true so that the key goes no further.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            View drawerListView = findViewById(R.id.sm_view);
            if (!mDrawerLayout.isDrawerOpen(drawerListView)) {
                mDrawerLayout.openDrawer(drawerListView);
            } else if (mDrawerLayout.isDrawerOpen(drawerListView)) {
                mDrawerLayout.closeDrawer(drawerListView);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the toggle exists, every option item goes to it and its answer is returned without
        // calling super.
        if (mDrawerToggle != null) {
            // Pass the event to ActionBarDrawerToggle
            return mDrawerToggle.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }


    /**
     * changeFragmentView calls this on the UI thread with true only for MAIN_VIEW. Every other
     * screen locks the drawer closed and shows a back indicator instead of the drawer icon.
     */
    public void setDrawerState(boolean isEnabled) {
        if (isEnabled) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            if(isIDochadzka()) {
                changeToolbarHomeIdoch(false);
            }
            if (mDrawerToggle != null) {
                mDrawerToggle.setDrawerIndicatorEnabled(true);
                mDrawerToggle.syncState();
            }
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            if(isIDochadzka()) {
                changeToolbarHomeIdoch(true);
            }
            if (mDrawerToggle != null) {
                mDrawerToggle.setDrawerIndicatorEnabled(false);
                mDrawerToggle.syncState();
            }

        }
    }


    /**
     * Request code passed to PermissionsUtils; onRequestPermissionsResult only forwards the answer
     * to super.
     */
    public static final int MY_PERMISSIONS_REQUEST = 1;


    private MainChooserFragment mainChooserFragment;
    private SecondaryChooserFragment secondaryChooserFragment;
    private EmployeeRecycleViewFragment employeeChooserFragment;
    private BranchRecycleViewFragment branchRecycleViewFragment;
    private CompanyRecyclerViewFragment companyRecyclerViewFragment;
    private PasswordVerificationFragment passwordVerificationFragment;
    private WebViewFragment webViewFragment;
    private DataInitiationAndUpdateFragment dataInitiationAndUpdateFragment;
    private JobRecycleViewFragment jobRecycleViewFragment;
    private JobActivityRecycleViewFragment jobActivityRecycleViewFragment;
    private NfcActionFragment nfcActionFragment;
    private NfcDispatchFragment nfcDispatchFragment;
    private RecordSendingFragment recordSendingFragment;

    /**
     * Post-incremented in startPhotoCreation to give each photo thread its own name:
     * PhotoCreationThread0, PhotoCreationThread1, and so on.
     */
    private int photoCreationThreadCounter = 0;
    private int offlineDataSendingThreadCounter = 0;

    /**
     * Loaded in onCreate. handleMenuOldWay, logAndroid4 and the demo checks read element 0, so
     * they need at least one company.
     */
    private List<Company> mCompanyList;

    private CameraPreview2 camPreview;

    /**
     * onCreate builds a presenter only if none is set, but calls setView on whichever one it
     * keeps.
     */
    public MainContract.Presenter presenter;

    /**
     * These defaults apply before onCreate. removeNavigationBar starts true, but onCreate
     * overwrites it from the removeNavigation property, which defaults to "0".
     */
    public EventChooserActivity() {
        mainChooserFragment = null;
        secondaryChooserFragment = null;
        onlineStateListeners = new LinkedList<>();
        mCompaniesAfterUpdated = false;
        backStack = new LinkedList<>();
        demoInfoShown = false;
        removeNavigationBar = true;

    }

    /**
     * Ak je nastavene, navigacna lista sa skryva (aj po kazdej interakcii pouzivatela).
     * Nastavuje sa z konfiguracie.
     */
    private boolean removeNavigationBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("onCreate");
        // Properties and the company list come first because the presenter, exception logger,
        // fragments, drawer and camera set-up below all read them.
        props = TidoApplication.getTidoApplication().getProperties();
        mCompanyList = CompanyProvider.getCompanyBaseData(props,
                CustomerCrypterFactory.getInstance("tido"));


        // Keeps a presenter that was assigned before onCreate; configure then receives the freshly
        // loaded properties either way.
        if(presenter == null){
            presenter = new MainPresenter(this, mCompanyList);
        }
        presenter.setView(this);

        presenter.configure(props);

        // Main gets the same Properties object, not a copy made here, so later setProperty calls
        // such as the one in logAndroid4 are visible through both references.
        Main.props = props;

        setDefaultUncaughtExceptionHandler();

        // Exception reporting settings are initialised only when the application allows additional
        // services.
        if (TidoApplication.getTidoApplication().canUseAdditionalServices()) {
            ExceptionLogger.initSettings(mCompanyList, props);
        }
        dataInitiationAndUpdateFragment = DataInitiationAndUpdateFragment.attach(this, props, mCompanyList);

        // Every findViewById below, including those in initializeHeader, initializeCamera,
        // initDrawer and setupDragonBtTextView, needs this layout to be set first.
        setContentView(R.layout.activity_event_chooser);
        // The screen is locked to portrait unless allowRotation is "1" or a company URL matches
        // one of the hosts listed in canRotateDisplay.
        if (!canRotateDisplay()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Logging.getLogger() != null) {
            Logging.getLogger().setLevel(Logging.ALL);
        }
        initializeHeader();
		initFragments();

		// mainView must be found before changeOnlineState(false), whose posted task paints it red.
		mainView = findViewById(R.id.main_chooser_rel_layout);
        // Every launch starts as offline: a red background, listeners told offline and
        // offlineDataChecked reset, until a connection report arrives.
        changeOnlineState(false);
        // The main chooser is added here, and onStart replaces it with the same instance through
        // changeFragmentView.
        getSupportFragmentManager().beginTransaction().add(R.id.chooser_fragment_layout, mainChooserFragment).commit();
        if (props.getProperty("displayAlwaysOn", "1").equals("1")) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if(props.getProperty("removeStatusBar", "0").equals("1")){
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Only the exact value "1" hides the navigation bar; onUserInteraction hides it again
        // after each touch while this flag is set.
        removeNavigationBar = props.getProperty("removeNavigation", "0").equals("1");
        if (removeNavigationBar) {
            removeNavigationBar();
        }

        // Adds the 1x1 preview to chooser_fragment_layout, so it must run after setContentView.
        initializeCamera();
        // If the drawer set-up fails, the exception is printed and onCreate carries on with the
        // remaining steps.
        try {
            initDrawer();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (PermissionsUtils.isPermissionRequestNeeded(this)) {
            PermissionsUtils.requestNeededPermissions(this, MY_PERMISSIONS_REQUEST);
        }

        fragmentHolder = (RelativeLayout) findViewById(R.id.chooser_fragment_layout);

        // The hidden chip field takes focus so that key input from the reader lands in it.
        setupDragonBtTextView();

        logAndroid4();

        LocalisationHelperKt.localiseEventNames(this);

        VersionSender.sendVersion(this, mCompanyList);

    }

    /**
     * Runs only below API 21 and only while a4report is "0". After 500 ms on an io thread it logs
     * an exception naming the first company subdomain and the branch property, then stores
     * a4report=1 through updateProperties so that later launches skip the report.
     */
    private void logAndroid4() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && props.getProperty("a4report", "0").equals("0")) {
            Observable.timer(500,TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(timer -> {
                ExceptionLogger.logException(new IllegalStateException("Pouzitie android 4, zakaznik: " + mCompanyList.get(0).getSubDomain() + " prevazka: " + props.getProperty("branch")));
                props.setProperty("a4report", "1");
                TidoApplication.getTidoApplication().updateProperties(props);
            });

        }
    }


    /**
     * Inflated lazily the first time the strip is requested. It starts INVISIBLE so that
     * showFindByIdLayout can fade it in from alpha 0.
     */
    private void initFindEmployeeByUId() {
        lFindById = (ConstraintLayout) ((ViewStub)findViewById(R.id.stub)).inflate();
        lFindById.setVisibility(View.INVISIBLE);
        etFindById = (EditText)findViewById(R.id.et_input);
        ivForward = findViewById(R.id.iv_forward);

        // On Done the field is cleared before the typed text is handed on, so the next ID starts
        // empty. Returning false leaves the input method to apply its default Done handling.
        etFindById.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                String typed = v.getText().toString();
                v.setText(null);
                onUIDEntered(typed);
            }
            return false;
        });

        // The forward arrow fires the same Done action, so typing and tapping share one code path.
        ivForward.setOnClickListener(v -> {
            etFindById.onEditorAction(EditorInfo.IME_ACTION_DONE);
        });
    }

    /**
     * Posts to a Handler bound to the calling thread's Looper, so this must be called from a
     * thread that has one, such as the UI thread. The presenter receives the ID 50 ms later.
     */
    public void onUIDEntered(String uid) {
        new Handler().postDelayed(() -> {
            presenter.onUIdEntered(uid);
        },50);

    }

    /**
     * Nastavenie komponentu na ktory by mal senzor oznamovat hodnoty cipu.
     */
    private void setupDragonBtTextView() {
        dragonEditText = (EditText) findViewById(R.id.dragon_edit_text);
        // A notifier thread starts only when the text reaches exactly four characters; each later
        // change updates its uid and timestamp. If a 10-character ID arrives one character every
        // 20 ms, the thread starts at the fourth character and sends all ten once 150 ms pass
        // without a change. IDs shorter than four characters are never sent.
        dragonEditText.addTextChangedListener(new TextWatcher() {
            DragonIdEventNotifier notif;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("afterTextChanged: " + s);
                if (s.length() == 4) {
                    notif = new DragonIdEventNotifier();
                    notif.setUid(s.toString());
                    System.out.println("Starting notif...");
                    notif.start();
                }
                if (notif != null) {
                    notif.setUid(s.toString());
                }
            }
        });
        // TYPE_NULL tells input methods that the field has no text content, so characters arrive
        // as key events instead of through a text keyboard.
        dragonEditText.setRawInputType(InputType.TYPE_NULL);
        dragonEditText.requestFocus();
    }

    /**
     * With SYSTEM_UI_FLAG_IMMERSIVE, a swipe brings the bars back and clears the flags, so
     * onUserInteraction calls this again to hide them.
     */
    private void removeNavigationBar() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Only the two chooser fragments become online listeners. The NFC dispatch and record sending
     * fragments are attached through their own attach helpers, the nfc, dragonBT and acr122u
     * readers are each off unless set to "1", and nfcActionFragment stays null until an employee
     * is found.
     */
    private void initFragments() {
        mainChooserFragment = MainChooserFragment.getInstance(mCompanyList, props, this);
        onlineStateListeners.add(mainChooserFragment);
        secondaryChooserFragment = SecondaryChooserFragment.getInstance(mCompanyList, props);
        onlineStateListeners.add(secondaryChooserFragment);
        employeeChooserFragment = new EmployeeRecycleViewFragment();
        branchRecycleViewFragment = new BranchRecycleViewFragment();
        passwordVerificationFragment = new PasswordVerificationFragment();
        webViewFragment = new WebViewFragment();
        jobRecycleViewFragment = new JobRecycleViewFragment();
        jobActivityRecycleViewFragment = new JobActivityRecycleViewFragment();
        nfcDispatchFragment = NfcDispatchFragment.attach(this, props.getProperty("nfc", "0").equals("1"), props.getProperty("dragonBT", "0").equals("1"), props.getProperty("acr122u", "0").equals("1"));
        recordSendingFragment = RecordSendingFragment.attach(this);
        companyRecyclerViewFragment = new CompanyRecyclerViewFragment();
    }


    private void setDefaultUncaughtExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new TidoUncaughtExceptionHandler());
	}


	@Override
	public void onRestart() {
		super.onRestart();
		System.out.println("onRestart()");
	}


	@Override
	public void onStart() {
		super.onStart();
		System.out.println("onStart()");
        // Every time the activity becomes visible, for example after returning from
        // CameraActivity, the main chooser is shown again. A failure is printed and onStart
        // continues to the presenter and analytics.
        try {
            changeFragmentView(ActivityView.MAIN_VIEW, getString(R.string.main_activity_title));
            Logging.setAnonymizeSequence(mCompanyList, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(presenter != null){ presenter.onStart();}

        // Analytics starts here on every onStart, and onStop shuts it down, so the two calls stay
        // paired.
        Analytics.init(getApplicationContext(), mCompanyList, TidoApplication.getTidoApplication().canUseAdditionalServices());

	}

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onStop()");
        if(presenter != null) {
            presenter.onStop();
        }
        Analytics.shutDown();
    }


    @Override
	public void onPostCreate(Bundle savedInstanceState) {
	    super.onPostCreate(savedInstanceState);
	    // Sync the toggle state after onRestoreInstanceState has occurred.
	    if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
	}

    @Override
    public void onPostResume() {
        super.onPostResume();
        System.out.println("onPostResume");
    }

    private void initializeHeader() {

        // Clears the framework title; the visible text is the toolbar_title view, which is set to
        // the application name just below.
        setTitle(null);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getText(R.string.app_name));
        if(!isIDochadzka()) {
            toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
        }
    }


    /**
     * Rotation is allowed when allowRotation is "1", or when any company main URL, lowercased,
     * contains one of three fixed host strings. Otherwise onCreate locks the screen to portrait.
     */
    private boolean canRotateDisplay() {
        if(props.getProperty("allowRotation", "0").equals("1")) {
            return true;
        }
        for(Company company : mCompanyList) {
            if(company.getMainUrl().toLowerCase().contains("client-a.vendor.example")
            || company.getMainUrl().toLowerCase().contains("client-b.vendor.example")
            || company.getMainUrl().toLowerCase().contains("client-c.vendor.example")) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Nastavi online stav a oznami ho vsetkym listenerom.
	 *
	 * @param onlineState
	 *            stav
	 */
	@Override
	public void changeOnlineState(boolean onlineState) {
        // The counter and flag are updated on the calling thread; only the colour change is posted
        // to the UI thread.
        netStateChangeIterationCount++;
        EventChooserActivity.online = onlineState;

        // Callers may report state from background threads, so the view change is posted. Any
        // exception during it is logged at finest level and not rethrown.
        runOnUiThread(() -> {
            try {
                if(onlineState) {
                    mainView.setBackgroundColor(Color.WHITE);
                } else {
                    mainView.setBackgroundColor(Color.RED);
                }
                System.out.println("nastavenie farby");
            } catch (Exception e) {
                Logging.getLogger().finest(Stack.stackTraceElementToString(e));
            }
        });
        // Online with offlineDataChecked false always sends. Online with it true sends only when
        // the counter is a multiple of 10: at count 20 it sends, while at count 21 the else branch
        // resets the flag, so the next online report sends. Offline reports only reset the flag.
        if ((onlineState && !offlineDataChecked) || (onlineState && netStateChangeIterationCount % 10 == 0)) {
            odosliOfflineData();
        } else {
            offlineDataChecked = false;
        }

        // Listeners run on the calling thread, not on the UI thread.
        for (OnlineStateListener osl : onlineStateListeners) {
            osl.setOnlineState(onlineState);
        }

    }


	@Override
	public void onResume() {
		super.onResume();
		System.out.println("onResume()");
        // The dimmer runs only when displayAlwaysOn is "1", which is the default; onPause stops it
        // whatever the setting.
        if (props.getProperty("displayAlwaysOn", "1").equals("1")) {
            DisplayDimmer.start(this);
            DisplayDimmer.setUserPreferredBrightness(this);
        }
	}

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each touch resets the dimmer's idle state and hides the navigation bar again when that
        // is configured.
        DisplayDimmer.userInteractionDetected();
        if (removeNavigationBar) {
            removeNavigationBar();
        }
    }

    @Override
	protected void onPause() {
		super.onPause();
		DisplayDimmer.stop();
		System.out.println("onPause()");
	}


	@Override
	protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		System.out.println("onNewIntent");
		Logging.getLogger().fine("Novy intent je vytvoreny.");
        // New intents, such as NFC discoveries delivered to a running activity, go to
        // nfcDispatchFragment, which initFragments must already have attached.
        nfcDispatchFragment.setIntent(intent);
  }



	@Override
    public void onDestroy() {
            super.onDestroy();
			System.out.println("onDestroy()");

        // Logging is closed on every destroy, including recreation. The time service, NFC dispatch
        // and connection checkers are stopped only when the activity is actually finishing.
        Logging.LoggingChecker.stop();
			Logging.flushAndClose();



            if (isFinishing()) {
                TimeService_.intent(getApplicationContext()).stop();
                NfcDispatchFragment.remove(this);
                AndroidConnectionChecker.stopAll();
            }
		}


	@Override
    protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("onSaveInstanceState");
	}


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		System.out.println("onRestoreInstanceState");
	}


    /**
     * Metoda, ktorá zobrazi pozadovateľný fragment.
     * 
     * @param view
     *            id view.
     * @param title
     *            nazov activity.
     */

    public void changeFragmentView(ActivityView view, final CharSequence title) {

        // The fragment and animations are chosen on the calling thread; the drawer state, replace
        // and title are posted to the UI thread, so any thread may call this. CHOOSE_BY_ID makes a
        // new IdSelectionFragment each time, NFC_VIEW uses whichever nfcActionFragment was
        // assigned last, and the other views reuse instances from initFragments.
        final Fragment fragment;

        int enter;
        int exit;

        switch (view) {
            case MAIN_VIEW:
                fragment = mainChooserFragment;
                // The find-by-ID strip is hidden whenever the main view is requested, on the
                // calling thread and before the posted replace.
                showOptionalChooseEmployeeById(false);
                enter = android.R.anim.fade_in;
                exit = android.R.anim.fade_out;
                break;

            case SUB_VIEW:
                fragment = secondaryChooserFragment;
                enter = android.R.anim.fade_in;
                exit = android.R.anim.fade_out;
                break;

            case EMPLOYEE_VIEW:
                fragment = employeeChooserFragment;
                    enter = R.anim.fade_in_fast;
                    exit = R.anim.fade_out_fast;
                break;

            case BRANCH_VIEW:
                fragment = branchRecycleViewFragment;
                enter = R.anim.fade_in_fast;
                exit = R.anim.fade_out_fast;
                break;

            case COMPANY_VIEW:
                fragment = companyRecyclerViewFragment;
                enter = R.anim.fade_in_fast;
                exit = R.anim.fade_out_fast;
                break;

            case PASSWORD_VERIFICATION_VIEW:
                fragment = passwordVerificationFragment;
                enter = R.anim.fade_in_fast;
                exit = R.anim.fade_out_fast;
                break;

            case WEB_VIEW:
                fragment = webViewFragment;
                enter = android.R.anim.fade_in;
                exit = android.R.anim.fade_out;
                break;

            case JOB_VIEW:
                fragment = jobRecycleViewFragment;
                enter = android.R.anim.fade_in;
                exit = android.R.anim.fade_out;
                break;

            case JOB_ACTIVITY_VIEW:
                fragment = jobActivityRecycleViewFragment;
                enter = android.R.anim.fade_in;
                exit = android.R.anim.fade_out;
                break;

            case NFC_VIEW:
                fragment = nfcActionFragment;
                enter = android.R.anim.fade_in;
                exit = android.R.anim.fade_out;
                break;

            case CHOOSE_BY_ID:
                fragment = new IdSelectionFragment();
                enter = android.R.anim.fade_in;
                exit = android.R.anim.fade_out;
                break;

            default:
                fragment = null;
                enter = android.R.anim.fade_in;
                exit = android.R.anim.fade_out;
                break;
        }

        runOnUiThread(() -> {
            switch (view) {
                case MAIN_VIEW:
                    setDrawerState(true);
                    break;
                default:
                    setDrawerState(false);
                    break;

            }
            try {
                // A commit after onSaveInstanceState throws IllegalStateException. It is printed,
                // and the title is still set.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(enter, exit);
                ft.replace(R.id.chooser_fragment_layout, fragment).commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
            setTitle(title);
        });

    }


    /**
     * Metoda, ktora zobrazi sekundarny vyber.
     */
    @Override
    public void changeToSecondaryChooser(){
        changeFragmentView(ActivityView.SUB_VIEW, getText(R.string.prerusenia));
    }

    /**
     * Names the file after the current time in milliseconds plus ".jpg" in the data directory;
     * nothing is captured until startPhotoCreation. Two handlers created in the same millisecond
     * get the same path.
     */
    private CachedPictureHandler createPictureHandler() {
        String jpgPath = TidoApplication.getTidoApplication().getFileManager().getDataDir().getAbsolutePath() + File.separator + new Date().getTime() + ".jpg";
        CachedPictureHandler result = CachedPictureHandler_.getInstance_(getApplicationContext());
        result.setJpg(new File(jpgPath));
        return result;
    }


	@Override
	public void onEventChosen(EventType event) {
		System.out.println("OnEventChosen: " + event);
		// Forwards the chosen event type to every EventBus subscriber registered for EventType;
		// the activity itself keeps no state for it.
		EventBus.getDefault().post(event);
	}


    /**
     * The dialog is built on the calling thread and shown on the UI thread. It is returned so
     * showTurnOnData can dismiss it later. An empty or null title leaves the title out.
     */
    private AppCompatDialog showOkAlertDialog(String title, String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setPositiveButton(getString(android.R.string.ok), null);
        if (!TextUtils.isEmpty(title)) dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);

        AppCompatDialog dialog = dialogBuilder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        runOnUiThread(dialog::show);
        return dialog;
}


    @Override
    public void showConfirmEmployee(Employee employee, EventType eventType, CachedPictureHandler pictureHandler) {
        CompositeDisposable disp = new CompositeDisposable();
        Spanny name = new Spanny(employee.getName() + ": " + eventType.getMeno(), new RelativeSizeSpan(1.2f));
        final AppCompatDialog dialog = new AlertDialog.Builder(this)
                .setPositiveButton(getString(android.R.string.ok) + " 5 s.", (dialog1, which) -> {
                    disp.dispose();
                    presenter.onEmployeeConfirmed(employee, eventType, pictureHandler);
                })
                .setNegativeButton(android.R.string.cancel, (dialog12, which) -> dialog12.dismiss())
                .setTitle(R.string.search_confirmation_title)
                .setOnDismissListener(d -> disp.dispose())
                .setMessage(name)
                .show();
        // Must run after show(), because the dialog's buttons can be found by ID only once it is
        // shown. Its dismiss listener replaces the one set on the builder and disposes the same
        // disp.
        makeSelfConfirmingView(disp, dialog, 5, android.R.id.button1, null);
    }

    /**
     * A null disposable is replaced with a new one. On dismissal the countdown is disposed first,
     * then the optional action runs, and any exception from it is logged, not thrown.
     */
    private void makeSelfConfirmingView(CompositeDisposable disposable, AppCompatDialog dialog, int seconds,
                                        int buttonId, Action onDismissAction){
        if (disposable == null) disposable = new CompositeDisposable();
        final CompositeDisposable finalDisposable = disposable;
        dialog.setOnDismissListener(dialog1 -> {
            finalDisposable.dispose();
            if(onDismissAction != null) {
                    try {
                        onDismissAction.run();
                    } catch (Exception e1) {
                        Log.e(getClass().getSimpleName(), "", e1);
                    }
                }
        });

        makeSelfConfirmingViewCountdown(disposable, (Button) dialog.findViewById(buttonId), seconds);
    }

    /**
     * The PopupWindow form of the self-confirming countdown; the button is looked up in the
     * popup's content view instead of the dialog.
     */
    private void makeSelfConfirmingView(CompositeDisposable disposable, PopupWindow window, int seconds,
                                        int buttonId, Action onDismissAction){
        if (disposable == null) disposable = new CompositeDisposable();
        final CompositeDisposable finalDisposable = disposable;
        window.setOnDismissListener(() -> {

                finalDisposable.dispose();
                if (onDismissAction != null) {
                    try {
                        onDismissAction.run();
                    } catch (Exception e1) {
                        Log.e(getClass().getSimpleName(), "", e1);
                    }
                }

        });

        makeSelfConfirmingViewCountdown(disposable, (Button) window.getContentView().findViewById(buttonId), seconds);
    }

    /**
     * The label is set to the full count at once, and each later tick rewrites it and clicks the
     * button when it reaches 0.
     */
    private void makeSelfConfirmingViewCountdown(CompositeDisposable disposable, Button button, int seconds) {
        button.setText(getString(R.string.ok_countdown, seconds));

        // Builds the countdown values from seconds down to 0. For 5 this gives [5, 4, 3, 2, 1, 0];
        // for 0 it gives [0]; for -1 the do-while adds only -1, so the button is never clicked.
        List<Integer> list = new ArrayList<>();
        int startFrom = seconds;
        do {
            list.add(startFrom);
            startFrom--;
        } while (startFrom >= 0);


        // Zipping with a 1-second interval releases one value per second, starting after one
        // second. For 5, the label reads 5 at 0 s and 1 s, 4 at 2 s, and so on, and the click
        // comes at 6 s, one second after the last visible change. Ticks run on the main thread
        // because they touch the button.
        disposable.add(Observable.fromIterable(list)
                .zipWith(Observable.interval(1, TimeUnit.SECONDS), (integer, aLong) -> integer)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(i -> {
                    button.setText(getString(R.string.ok_countdown, i));
                    if (i == 0) {
                        button.performClick();
                    }
                })
        );
    }


    /**
     * Metoda, ktora vyvola klienta na odoslanie emailu. Pouzije sa defaultne nastavenie z
     * telefonu.
     */
    @Override
    public void sendEmail() {
		// ACTION_SENDTO with a mailto URI is offered through a chooser; if no activity can take
		// it, the error dialog is shown instead.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@vendor.example", null));
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		try {
			startActivity(Intent.createChooser(intent, getString(R.string.send_us_mail)));
		} catch (ActivityNotFoundException ex) {
            showOkAlertDialog(getString(R.string.error), getString(R.string.app_not_found));
        }
	}


	/**
	 * Metoda, ktora spusti internetovy prehliadac aj s URL Tido.
	 */
	@Override
	public void visitHomePage() {
		// Opens the home page in whatever app handles ACTION_VIEW for http; with none installed,
		// the same error dialog as sendEmail is shown.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://www.vendor.example"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException ex) {
            showOkAlertDialog(getString(R.string.error), getString(R.string.app_not_found));
		}
	}

    /**
     * Metoda, ktora spusti nastavenia
     */
    @Override
    public void startSettings(){
        // The activity finishes after starting settings, so leaving settings does not return to
        // this instance.
        startActivity(new Intent(this, SettingsLauncherActivity.class));
        finish();
    }

    @Override
    public void showDemoBasicInfo() {
        // No auto-close timeout, a normal background and 18 sp text; the user dismisses it with
        // the popup's button.
        initiatePopupWindow(getString(R.string.info), getString(R.string.demo_info), null, PopupType.Normal, 18f);
    }

    @Override
    public void showNotAvailableInDemoInfo() {
        showOkAlertDialog(getString(R.string.service_unavailable), getString(R.string.service_unavailable_message_demo));
    }

    @Override
    @Deprecated
    public void handleMenuOldWay(MenuAction item) {
        // Offline: only the network dialog, and nothing is pushed. Online: a DRAWER model for the
        // first company is pushed, then with one company whose used branches are "3,7" the branch
        // list opens, with "3" the employee list opens directly, and with several companies the
        // company list opens.
        if (isOnline()) {
            FlowModel model = new FlowModel();
            model.setActionType(ActionType.DRAWER_SELECTION);
            model.setAction(sk.calmetia.enums.Action.DRAWER);
            model.setDrawerAction(item);
            model.setCompany(mCompanyList.get(0));
            backStack.add(model);
            if (mCompanyList.size() == 1) { // ak je nastavene v konfiguracii
                // len jedna firma, vynecha sa to
                String[] activeBranches = getActiveBranches(mCompanyList.get(0));
                System.out.println("number of branches: " + Arrays.toString(activeBranches));
                if (activeBranches.length > 1) {
                    chooseBranchName(model);
                } else {
                    chooseEmployeeName(model);
                }
            } else {
                chooseCompany(model);
            }

        } else {
            showNetworkUnavailable();
        }
    }

    @Override
    public void showMainView() {
        hideKeyboard();
        changeFragmentView(ActivityView.MAIN_VIEW, getText(R.string.main_activity_title));
    }

    @Override
    public void showNetworkUnavailable() {
        showOkAlertDialog(getString(R.string.service_unavailable), getString(R.string.service_unavailable_message));
    }

    @Deprecated
    private void chooseCompany(FlowModel model) {
        // The model is handed to the list fragment before the view is shown, so a pick can be
        // reported together with that model.
        companyRecyclerViewFragment.getCompany(model);
        changeFragmentView(ActivityView.COMPANY_VIEW, getString(R.string.choose_company));
    }

    @Override
    public void chooseCompany(List<Company> companies) {
        // The fragment gets its data before it is swapped in, so it has the list when it is
        // displayed.
        companyRecyclerViewFragment.companiesToPick(companies);
        changeFragmentView(ActivityView.COMPANY_VIEW, getString(R.string.choose_company));
    }

    /**
     * Vyvola sa ked dostaneme prikaz vybrat firmu.
     * takze by sa mohol posunut na vybrat si employeeho.
     */
    @Override
    public void onCompanyChosen(Company company) {
        // The presenter decides the next step; nothing is pushed onto backStack on this path.
        presenter.companyWasChosen(company);
    }

    @Deprecated
    @Override
    public void onCompanyChosen(Company company, FlowModel model) {
        // The model itself is pushed and a clone is passed on, so later steps that change their
        // copy leave the stored step unchanged for performBackAction. Any exception, including a
        // failed clone, is printed and the flow stops on the current screen.
        try {
            System.out.println("Choosen company: " + company);
            model.setCompany(company);
            model.setActionType(ActionType.COMPANY_SELECTION);
            backStack.add(model);
            System.out.println("Company idp: " + company.getUsedBranches());
            String[] activeBranches = getActiveBranches(company);
            if (activeBranches.length > 1) {
                System.out.println("vyber branch");
                chooseBranchName((FlowModel) model.clone());
            } else {
                System.out.println("vyber employee");
                chooseEmployeeName((FlowModel) model.clone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void chooseBranch(Collection<Branch> possibleBranches, Company company) {
        System.out.println("Choosing branch: " + company + " " + possibleBranches);
        branchRecycleViewFragment.branchesToPick(possibleBranches, company);
        changeFragmentView(ActivityView.BRANCH_VIEW, getString(R.string.choose_branch));
    }

    @Override
    public void onBranchChosen(Branch branch) {
        // Like the other non-deprecated pick callbacks, this only reports to the presenter.
        presenter.branchWasChosen(branch);
    }

    @Deprecated
    private void chooseBranchName(FlowModel model) {
        // Branch list shown with the model that a pick will continue from.
        branchRecycleViewFragment.getBranch(model);
        changeFragmentView(ActivityView.BRANCH_VIEW, getString(R.string.choose_branch));
    }

    /**
     * metóda zavolaná z BranchRecyclerViewFragmentu po kliknuti na branc
     * @param branchId
     */
    @Deprecated
    @Override
    public void onBranchChosen(Integer branchId, FlowModel model) {
        // The chosen branch is stored as idp; the same push-then-clone pattern as onCompanyChosen
        // keeps the stored step unchanged for going back.
        model.setIdp(branchId);
        model.setActionType(ActionType.BRANCH_SELECTION);
        System.out.println("onBranchChosen: " + model);
        backStack.add(model);
        try {
            chooseEmployeeName((FlowModel) model.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }


    }

    /**
     * Metoda, ktora z MainActivity vyvolala aktivtu na vybranie uzivateľa.
     */
    @Deprecated
    private void chooseEmployeeName(FlowModel model) {

        try {
            System.out.println("chooseEmployeeName: " + model);
            // Reached without a branch only when the company has a single active branch, so that
            // getUsedBranches parses as one integer: "3" gives idp 3. A list such as "3,7" throws
            // NumberFormatException, which the catch prints, and the employee view is not shown.
            if (model.getIdp() == null) model.setIdp(Integer.parseInt(model.getCompany().getUsedBranches()));
            System.out.println("chooseEmployeeName: " + model);
            employeeChooserFragment.getEmployee(model.getIdp() == null ? model.getCompany().getUsedBranches() : model.getIdp().toString(), model);
            changeFragmentView(ActivityView.EMPLOYEE_VIEW, getString(R.string.choose_employee));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void chooseEmployee(Collection<Employee> employees) {
        // Presenter path: the fragment receives the employees and is shown, and backStack is not
        // touched.
        System.out.println("Choosing employee name");
        employeeChooserFragment.getEmployee(employees);
        changeFragmentView(ActivityView.EMPLOYEE_VIEW, getString(R.string.choose_employee));
    }

    /**
     * metóda zavolaná z MainActivity po kliknuti na uzivatela
     */
    @Override
    @Deprecated
    public void onEmployeeChosen(Employee employee, FlowModel model) {
        // The main view is requested before branching. Job start events (ZACIATOK_ZAKAZKY)
        // continue to the job list; every other event goes on to password verification with a
        // clone.
        model.setEmployee(employee);
        model.setActionType(ActionType.EMPLOYEE_SELECTION);
        backStack.add(model);
        System.out.println("onEmployeeChosen: " + model);
        changeFragmentView(ActivityView.MAIN_VIEW, getString(R.string.main_activity_title));


        if (model.getEventType() != EventType.ZACIATOK_ZAKAZKY) {
            try {
                verifyPassword((FlowModel) model.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        } else {
            try {
                chooseJob((FlowModel) model.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEmployeeChosen(Employee employee) {
        presenter.employeeWasChosen(employee);
    }

    @Deprecated
    public void verifyPassword(FlowModel model) {
        // When the fragment's verifyPassword returns true, the PIN screen is skipped and the flow
        // finishes at once; otherwise the PIN view is shown.
        if (passwordVerificationFragment.verifyPassword(model)) {
            onPasswordVerified(model);
        } else {
            changeFragmentView(ActivityView.PASSWORD_VERIFICATION_VIEW, getString(R.string.enter_pin));
        }
    }

    @Override
    public void showVerifyPassword(Employee employee, EventType eventType) {
        // The expected password and the employee and event are set on the fragment before it is
        // swapped in.
        passwordVerificationFragment.verifyStringPassword(employee.getPassword());
        passwordVerificationFragment.setEmployeeAndEvent(employee, eventType);
        changeFragmentView(ActivityView.PASSWORD_VERIFICATION_VIEW, getString(R.string.enter_pin));
    }

    @Override
    public void onPasswordVerified(Employee employee) {
        presenter.passwordWasVerified(employee);
    }

    @Override
    @Deprecated
    public void onPasswordVerified(FlowModel model) {
        // The stack is cleared because the flow ends here. DRAWER opens the web page. SEND_EVENT
        // either sends at once when camera is "0", starts CameraActivity when no background photo
        // exists, or waits for the background photo. Any other action does nothing beyond the two
        // clears.
        backStack.clear();
        System.out.println("onPasswordVerified: " + model);
        switch (model.getAction()) {
            case DRAWER:
                System.out.println("Launching sub menu action");
                performDrawerWebTask(model);
                break;
            case SEND_EVENT:
                changeFragmentView(ActivityView.MAIN_VIEW, getText(R.string.main_activity_title));
                System.out.println("sending event or creating foto");
                if (props.getProperty("camera", "1").equals("0")) {
                    Logging.log("Vytvorenie fotky je vypnute, spracovam data.", Logging.FINE);
                    recordSendingFragment.processRecord(model);
                } else {
                    CachedPictureHandler pictureHandler = model.getPictureHandler();
                    if (pictureHandler == null) {
                        createFoto(model);
                    } else {
                        model.setPhoto(pictureHandler.getJpg());
                        // Blocks the calling thread for up to 2000 ms in 50 ms steps. A photo that
                        // finishes at 320 ms ends the wait after 7 sleeps, at 350 ms; an
                        // unfinished one ends it at 2000 ms, and the record is sent anyway.
                        int waitTime = 0;
                        while (!pictureHandler.isDone() && waitTime < 2000) {
                            try {
                                Thread.sleep(50);
                                waitTime += 50;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        System.out.println("initialing popup");
                        // The popup closes itself after aconsts.photoPopupTime seconds; the record
                        // is processed right after it is shown, not after it closes.
                        initiatePhotoPopupWindow(model.getEmployee().getName(),
                                model.getEventType(),
                                aconsts.photoPopupTime, pictureHandler);
                        recordSendingFragment.processRecord(model);
                    }
                }
                break;
		}
        backStack.clear();
    }

    @Override
    public void chooseJob(List<String> jobs) {
        // Fragment data first, then the view, as in the other presenter-driven choosers.
        jobRecycleViewFragment.jobsToBePicked(jobs);
        changeFragmentView(ActivityView.JOB_VIEW, getString(R.string.choose_job));
    }

    @Deprecated
    public void chooseJob(FlowModel model){
        jobRecycleViewFragment.getJob(model);
        changeFragmentView(ActivityView.JOB_VIEW, getString(R.string.choose_job));
    }

    @Override
    public void onJobChosen(String jobName) {
        presenter.jobWasChosen(jobName);
    }

    @Deprecated
    @Override
    public void onJobChosen(String jobName, FlowModel model) {
        // Push-then-clone, the same as the other steps; a job pick always leads to the job
        // activity list.
        model.setJob(jobName);
        model.setActionType(ActionType.JOB_SELECTION);
        backStack.add(model);
        System.out.println("Job chosen: " + jobName);

        try {
            chooseJobActivity((FlowModel) model.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void chooseJobActivity(FlowModel model){
        // Reopened with the stored model by performBackAction for a JOB_ACTIVITY_SELECTION step.
        jobActivityRecycleViewFragment.getJobActivity(model);
        changeFragmentView(ActivityView.JOB_ACTIVITY_VIEW, getString(R.string.choose_job_activity));
    }

    @Override
    public void chooseJobActivity(List<String> jobActivities) {
        jobActivityRecycleViewFragment.jobActivitiesToBePicked(jobActivities);
        changeFragmentView(ActivityView.JOB_ACTIVITY_VIEW, getString(R.string.choose_job_activity));
    }

    @Override
    public void onJobActivityChosen(String jobActivity) {
        presenter.jobActivityWasChosen(jobActivity);
    }

    @Deprecated
    @Override
    public void onJobActivityChosen(String jobActivity, FlowModel model) {
        // After the job activity, the flow continues to password verification with a clone.
        model.setJobActivity(jobActivity);
        model.setActionType(ActionType.JOB_ACTIVITY_SELECTION);
        backStack.add(model);
        try {
            verifyPassword((FlowModel) model.clone());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @Override
    @Deprecated
    public void performBackAction() {
        // The soft keyboard is hidden only when an EditText has focus.
        View v = this.getCurrentFocus();
        if (v != null && v instanceof EditText) {
            System.out.println("Hidding soft keyboard.");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // The popped step leaves the stack. Reopening its chooser with that model lets a new pick
        // push it back. An empty stack goes to the main view.
        FlowModel model = backStack.pollLast();
        System.out.println("performBackAction actions in queue: " + backStack.size() + ", model: " + model);
        if (model == null) {
            changeFragmentView(ActivityView.MAIN_VIEW, getText(R.string.main_activity_title));
            return;
        }

        // EVENT, DRAWER and NONE entries end the flow and clear the stack. Selection types reopen
        // their chooser. Any action type without a case falls through the switch and changes
        // nothing.
        switch (model.getActionType()) {
            case EVENT_SELECTION:
                changeFragmentView(ActivityView.MAIN_VIEW, getText(R.string.main_activity_title));
                backStack.clear();
                break;
            case DRAWER_SELECTION:
                changeFragmentView(ActivityView.MAIN_VIEW, getText(R.string.main_activity_title));
                backStack.clear();
                break;
            case COMPANY_SELECTION:
                chooseCompany(model);
                break;
            case BRANCH_SELECTION:
                chooseBranchName(model);
                break;
            case EMPLOYEE_SELECTION:
                chooseEmployeeName(model);
                break;
            case JOB_SELECTION:
                chooseJob(model);
                break;
            case JOB_ACTIVITY_SELECTION:
                chooseJobActivity(model);
                break;
		case NONE:
			changeFragmentView(ActivityView.MAIN_VIEW, getText(R.string.main_activity_title));
            backStack.clear();
        }
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled result from any started activity shows a toast and returns to the main
            // view.
            if (resultCode == RESULT_CANCELED) {
                showToast(getText(R.string.canceled));
                changeFragmentView(ActivityView.MAIN_VIEW, getText(R.string.main_activity_title));
                return;
            }

            // odpoved z CameraActivity spustenej v createFoto
            if (requestCode == aconsts.intMakePhotoAndSendData) {
                Record record = (Record) data.getSerializableExtra("record");
                System.out.println("Record from intent: " + record);
                changeFragmentView(ActivityView.MAIN_VIEW, getText(R.string.main_activity_title));
                recordSendingFragment.processRecord(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    @Deprecated
    private void performDrawerWebTask(FlowModel model) {
        // Builds mainUrl plus a path with the employee and branch ids. Example: MY_PLAN for
        // employee 12 in branch 4 gives "<mainUrl>/moj-plan/all/app?employee_id=12&center_id=4".
        // Titles 0, 2 and 3 match the drawer rows built in initDrawer. Any other action loads
        // mainUrl itself with an empty title.
        String url = model.getCompany().getMainUrl();
        MenuAction action = model.getDrawerAction();
        Employee employee = model.getEmployee();
        String titles[] = getResources().getStringArray(R.array.sm_titles);
        String requestUri = "";
        String title = "";

        if (action == MenuAction.REQUEST_FORMS) {
            requestUri = "/application/android?employee_id=" + employee.getId() + "&center_id=" + employee.getBranchId();
            title = titles[0];
        } else if (action == MenuAction.MY_ATTENDANCE) {
            requestUri = "/moja-dochadzka/all/app?employee_id=" + employee.getId() + "&center_id=" + employee.getBranchId();
            title = titles[2];
        } else if (action == MenuAction.MY_PLAN) {
            requestUri = "/moj-plan/all/app?employee_id=" + employee.getId() + "&center_id=" + employee.getBranchId();
            title = titles[3];
        }
        url += requestUri;
        backStack.clear();

        changeFragmentView(ActivityView.WEB_VIEW, title);
        webViewFragment.loadUrl(url);
    }

    @Override
    public void showMyAttendance(Employee employee, Company company) {
        // The show methods differ only in the MenuAction passed; all use the company main URL as
        // the base.
        performWebTasks(MenuAction.MY_ATTENDANCE, company.getMainUrl(), employee);
    }

    @Override
    public void showMyPlan(Employee employee, Company company) {
        performWebTasks(MenuAction.MY_PLAN, company.getMainUrl(), employee);
    }

    @Override
    public void showMyRequestsForm(Employee employee, Company company) {
        performWebTasks(MenuAction.REQUEST_FORMS, company.getMainUrl(), employee);
    }


    /**
     * Builds the same addresses as performDrawerWebTask but without a FlowModel or backStack.
     * REQUEST_FORMS for employee 12 in branch 4 gives
     * "<url>/application/android?employee_id=12&center_id=4" titled with row 0. Any other action
     * loads the bare URL with an empty title.
     */
    private void performWebTasks(MenuAction action, String url, Employee employee){
        String requestUri = "";
        String title = "";
        String[] titles = getResources().getStringArray(R.array.sm_titles);

        if (action == MenuAction.REQUEST_FORMS) {
            requestUri = "/application/android?employee_id=" + employee.getId() + "&center_id=" + employee.getBranchId();
            title = titles[0];
        } else if (action == MenuAction.MY_ATTENDANCE) {
            requestUri = "/moja-dochadzka/all/app?employee_id=" + employee.getId() + "&center_id=" + employee.getBranchId();
            title = titles[2];
        } else if (action == MenuAction.MY_PLAN) {
            requestUri = "/moj-plan/all/app?employee_id=" + employee.getId() + "&center_id=" + employee.getBranchId();
            title = titles[3];
        }
        url += requestUri;

        changeFragmentView(ActivityView.WEB_VIEW, title);
        webViewFragment.loadUrl(url);
    }

    @Override
    public void returnRequested() {
        // Clearing first means a later back press finds an empty stack and stays on the main view.
        backStack.clear();
        changeFragmentView(ActivityView.MAIN_VIEW, getString(R.string.main_activity_title));
    }

    @Override
    public void onBackPressed() {
        // Order matters: the secondary chooser goes home first, then an open drawer closes, then
        // on the main chooser showExitDialog "1" (the default) asks for confirmation and "0"
        // finishes. Any other value, or any other screen, goes to presenter.backRequested.
        if (secondaryChooserFragment.isVisible()) {
            changeFragmentView(ActivityView.MAIN_VIEW, getText(R.string.main_activity_title));
        } else if (mDrawerLayout.isDrawerOpen(findViewById(R.id.sm_view))) {
            mDrawerLayout.closeDrawers();
        } else if (mainChooserFragment.isVisible() && props.getProperty("showExitDialog", "1").equals("1")) {
            // napytanie ci naozaj chceme zatvorit aplikaciu
            ExitDialog_ dialog = (ExitDialog_) new ExitDialog_.FragmentBuilder_().message(getString(R.string.close_app_dialog)).build();
            dialog.show(getSupportFragmentManager(), "yesnofragment");
        } else if (mainChooserFragment.isVisible() && props.getProperty("showExitDialog", "1").equals("0")) { // nastavene ze sa neti ci naozaj chcem zatvorit aplikaciu
            finish();
        } else { // kazdy iny pripad backPressed metoda ide cez presenter v zavysloti co sa deje
            presenter.backRequested();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseAppEvent event) {
		// Runs on the main thread for any CloseAppEvent posted to EventBus while this object is
		// registered as a subscriber.
		finish();
	}

    @Override
    public File getLogFile() {
        // Returns the file manager's log file on every call; this class keeps no reference to it.
        return TidoApplication.getTidoApplication().getFileManager().getLogFile();
    }

    @Deprecated
    protected void createFoto(Record record) {
        // onPasswordVerified passes its FlowModel here, so FlowModel is a Record subtype. The
        // photo path is set on the record before it is serialised into the intent, so the record
        // returned in onActivityResult carries it. The camera and front-camera settings are passed
        // as strings, "1" by default.
        String cestaKJpegFotke = TidoApplication.getTidoApplication().getFileManager().getDataDir().getAbsolutePath() + File.separator + PhotoProcessor.generujMenoPreJpegFotku();
        record.setPhoto(new File(cestaKJpegFotke));
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("record", record);
        intent.putExtra("jpg", cestaKJpegFotke);
        intent.putExtra("camera", props.getProperty("camera", "1"));
        intent.putExtra("propFrontFacingCam", props.getProperty("propFrontFacingCam", "1"));
        startActivityForResult(intent, aconsts.intMakePhotoAndSendData);
    }

	public void initializeCamera() {
		// With camera "0", camPreview stays null, and startPhotoCreation's capture then fails
		// inside its try.
		String cameraPropValue = props.getProperty("camera", "1");
		if (cameraPropValue.equals("0")) {
			return;
		}

        // The preview surface is fixed at 1x1 and added to the fragment container, so the camera
        // has a surface but nothing visible. photoRotation must be an integer string; anything
        // else throws NumberFormatException from onCreate.
        camPreview = new CameraPreview2(this, cameraPropValue);
        camPreview.getHolder().setFixedSize(1, 1);
        CameraPreview2.setPhotoRotation(Integer.parseInt(props.getProperty("photoRotation", "0")));

		((RelativeLayout) findViewById(R.id.chooser_fragment_layout)).addView(camPreview);
	}


    @Override
    public void onNfcConfirmed(FlowModel fm) {
        System.out.println("NFC - posielam model: " + fm);
        // Logs event code, employee ID and branch ID, then sends the record; the picture handler,
        // if any, is finished afterwards.
        Logging.getLogger().info("Zaznam: {UDALOST=" + fm.getEventType().ciselnaReprezentacia() + ", IDZ=" + fm.getEmployee().getId() + ", IDP=" + fm.getEmployee().getBranchId() + ", NFC=true}");
        recordSendingFragment.processRecord(fm);
        if (fm.getPictureHandler() != null)
            fm.getPictureHandler().finish();
    }

    @Override
    public void onNfcConfirmedWithReturn(FlowModel fm) {
        onNfcConfirmed(fm);

        // Posted to the UI thread, which changeFragmentView does not need, since it posts its own
        // work.
        runOnUiThread(() -> changeFragmentView(ActivityView.MAIN_VIEW, getString(R.string.main_activity_title)));
        if (fm.getPictureHandler() != null)
            fm.getPictureHandler().finish();
    }

    @Override
    public void onNfcCanceled(FlowModel fm) {
        // A cancelled NFC action returns home and releases the picture handler, if one was
        // created.
        changeFragmentView(ActivityView.MAIN_VIEW, getString(R.string.main_activity_title));
        if (fm.getPictureHandler() != null) {
            fm.getPictureHandler().finish();
        }
    }


    /**
     * metoda, ktora sa vyvola ak scanload najde rfid cip v dosahu a prida do FlowModelu pouzivatela ktoreho nasiel.
     *
     * @param employee
     */
    @Override
    public void onEmployeeFound(Employee employee) {
        System.out.println("nfc onEmployeeFound");
        FlowModel model;

        // A pending flow takes priority: the last step is popped and the stack is cleared. An
        // EVENT_SELECTION step gets the employee and continues to the NFC view; a DRAWER_SELECTION
        // step opens its web page and returns; other types reach the NFC view with the model
        // unchanged.
        if (backStack.size() > 0) {
            model = backStack.pollLast();
            System.out.println("NFC je akcia v backStack: " + model);
            backStack.clear();
            switch (model.getActionType()) {
                case EVENT_SELECTION:
                    model.setEmployee(employee);
                    break;
                case DRAWER_SELECTION:
                    model.setEmployee(employee);
                    performDrawerWebTask(model);
                    return;
            }
        } else {
            // With no flow pending, a fresh model is built. The photo starts only when camera is
            // not "0" (here the default is "0") and useCamForNFC is "1" (its default); the handler
            // and path are set either way.
            CachedPictureHandler pictureHandler = createPictureHandler();
            if (!props.getProperty("camera", "0").equals("0") && props.getProperty("useCamForNFC", "1").equals("1"))
                startPhotoCreation(aconsts.photoDelayOnNFC, pictureHandler);
            model = new FlowModel(employee);
            model.setPictureHandler(pictureHandler);
            model.setPhoto(pictureHandler.getJpg());
        }

        // A new NfcActionFragment is made for each read, and changeFragmentView's NFC_VIEW case
        // picks up this latest instance.
        nfcActionFragment = NfcActionFragment.getInstance(props);
        nfcActionFragment.setModel(model);
        runOnUiThread(() -> changeFragmentView(ActivityView.NFC_VIEW, getString(R.string.title_chooser_default)));
    }

    @Override
    public void doNfcEventSelection(Employee employee, EventType eventType, Company selectedCompany, boolean pin) {
        System.out.println("doNfcEventSelection");
        FlowModel model = new FlowModel(employee);
        CachedPictureHandler pictureHandler = createPictureHandler();
        // The handler and photo path are always set, but capture starts only when pin is true, so
        // without it the path may never hold a file.
        if (pin) {
            startPhotoCreation(aconsts.photoDelayOnNFC, pictureHandler);
        }
        model.setPictureHandler(pictureHandler);
        model.setPhoto(pictureHandler.getJpg());

        model.setEventType(eventType);
        model.setCompany(selectedCompany);
        nfcActionFragment = NfcActionFragment.getInstance(props);
        nfcActionFragment.setModel(model);
        runOnUiThread(() -> changeFragmentView(ActivityView.NFC_VIEW, getString(R.string.title_chooser_default)));
    }


    @Override
    public void showEmployeeNotFound() {
        showToast(getString(R.string.employee_id_not_found));
    }

    @Override
    public void showNfcEmployeeNotFoundMessage(String uuidDataHolder) {
        // A null ID shows the unknown-card message; otherwise the ID is inserted into the
        // not-found message with String.format.
        showToast(uuidDataHolder  == null ? getString(R.string.nfc_unknown_card) : String.format(getString(R.string.nfc_employee_not_found), uuidDataHolder));
    }

    @Override
    public void showNfcCardTemporaryBlockedMessage(String uuidDataholder) {
        // The ID argument is not shown to the user; every blocked chip gets the same message.
        showToast(getString(R.string.chip_blocked));
    }

    private void odosliOfflineData() {
        // The only caller is changeOnlineState, whose rules decide how often this runs.
        OfflineDataSender.sendOfflineData();
	}


    /**
     * Zobrazi spravu, ze k nacitanemu cipu sa nenasiel zamestnanec.
     * @param idDataHolder
     */
    @Override
    public void onTagIdOnly(String idDataHolder) {
        showNfcEmployeeNotFoundMessage(idDataHolder);
    }

    @Override
    public void onTagTemporaryBlocked(String uuid, Employee employee) {
        showNfcCardTemporaryBlockedMessage(uuid);
    }

    @Override
    public CachedPictureHandler createPhoto(int sleepTime) {
        CachedPictureHandler pictureHandler = createPictureHandler();
        startPhotoCreation(sleepTime, pictureHandler);

        return pictureHandler;
    }

    /**
     * Metoda na zacatie fotenia na pozadi.
     *
     * @param millisToSleep cas cakania pred robenim fotky
     */
    @Override
    public void startPhotoCreation(final int millisToSleep, final CachedPictureHandler pictureHandler) {
        // The worker sleeps the requested delay, posts takePicture to the UI thread, then waits 2
        // s and only logs whether the file exists. An interrupted first sleep still takes the
        // picture. camPreview serves as the shutter callback and pictureHandler receives the JPEG.
        final Runnable takePictureInBackgroud = new Runnable() {
            @Override
            public void run() {
                try {
                    if (millisToSleep > 0) {
                        Thread.sleep(millisToSleep);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                camPreview.getCamera().takePicture(camPreview, null, pictureHandler);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (pictureHandler.getJpg().exists()) {
                    System.out.println("Foto was created.");
                } else {
                    System.out.println("Photo was not created");
                }

            }
        };
        Thread worker = new Thread(takePictureInBackgroud);
        worker.setName("PhotoCreationThread" + photoCreationThreadCounter++);
        worker.start();
    }

    @Override
    public boolean isOnline(){
        return online;
    }

    @Override
    public File getOfflineDataFile(){
        return TidoApplication.getTidoApplication().getFileManager().getEventsFile();
    }

    @Override
    public void showDataSentSuccess(Record record){
        // With the camera on, the demo popup is shown instead after the photo popup closes.
        if (props.getProperty("camera", "1").equals("0")) {
            showDemoInfo();
        }
    }

    @Override
    public void showDataSavedForOffline(Record record){
    }

    @Override
    public void showServerRejectedData(Record record, final String message){
        // The employee name is wrapped in bold markup for Html.fromHtml; the popup is red and
        // closes itself after aconsts.popupWindowTimeout seconds.
        runOnUiThread(() -> initiatePopupWindow(getString(R.string.error), "<b>" + record.getEmployee().getName() + ": </b>" + message, aconsts.popupWindowTimeout, PopupType.Error, null));
    }

	public void showToast(final CharSequence text) {
		// Uses the application context and posts to the UI thread, so any thread may call it.
		runOnUiThread(() -> Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show());
    }

    /**
     * Zobrazi informacny popup pre demo firmu, ak este nebol zobrazeny.
     */
    private void showDemoInfo() {
        // Needs exactly one company whose lowercased subdomain contains "demo", so "Demo2"
        // qualifies. The flag is set on the calling thread right after posting, so a second call
        // before the popup appears does not queue another.
        if (mCompanyList.size() == 1 && mCompanyList.get(0).getSubDomain().toLowerCase().contains("demo") && !demoInfoShown) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initiatePopupWindow(getString(R.string.info), "<b>" + getString(R.string.demo_popup_text) + "</b>", null, PopupType.Normal, 17f);
                }
            });
            demoInfoShown = true;
        }
    }

    @Override
    public void showPopup(String title, CharSequence text, Integer secondsToWait, PopupType type, Float textSize){
        // Called directly, so the caller must already be on the UI thread.
        initiatePopupWindow(title, text, secondsToWait, type, textSize);
    }

    /**
     * metoda, ktora pripravi a nastavi view pre popup zobrazujuci upozornenie na chybu.
     *
     * @param text
     * @param secondsToWait pocet sekund, po ktorych sa popup samovolne uzavrie
     * @param popupType    ako sa bude dat popup zafarbit, moze to znamus nejaku chybu alebo tak
     * @param textSizeSp
     */
    public void initiatePopupWindow(String title, CharSequence text, Integer secondsToWait, PopupType popupType, Float textSizeSp) {
        // Popups must be shown from the UI thread; callers on other threads wrap this in
        // runOnUiThread, as showServerRejectedData does. Text passes through Html.fromHtml, so
        // callers may use markup. Any failure is printed and no popup appears.
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.basic_popup, (ViewGroup) findViewById(R.id.popup_rel_layout));
            TextView titleView = (TextView) layout.findViewById(R.id.popupTitle);
            titleView.setText(title);
            TextView popupTextView = (TextView) layout.findViewById(R.id.popupText);
            popupTextView.setText(Html.fromHtml(text.toString()));
            if (textSizeSp != null) {
                popupTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            }

            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Division comes first, so each size is truncated before scaling: a 1080x1920 screen
            // gives 270*3 = 810 by 480*3 = 1440, and a width of 1083 still gives 810.
            int width = (size.x / 4) * 3;
            int height = (size.y / 4) * 3;

            final PopupWindow popupWindow = new PopupWindow(layout, width, height, true);
            RelativeLayout popupRl = (RelativeLayout) layout.findViewById(R.id.popup_rel_layout);
            // Only Error and Green recolour the background; Normal keeps the layout's own colour.
            switch (popupType) {
                case Error:
                    popupRl.setBackgroundColor(Color.RED);
                    break;
                case Green:
                    popupRl.setBackgroundColor(Color.GREEN);
                    break;
            }
            // Focusable is true in the constructor, so the popup takes input until it is dismissed
            // by its button or by the countdown.
            popupWindow.setAnimationStyle(R.style.dialog_animation);
            popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);
            Button btn = ((Button) layout.findViewById(R.id.popupOk));
            btn.setOnClickListener(view -> popupWindow.dismiss());
            if(secondsToWait!=null) {
                makeSelfConfirmingView(null, popupWindow, secondsToWait, R.id.popupOk, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEventDialogWithPhoto(CharSequence text, EventType eventType, Integer autoCloseAfterSeconds, CachedPictureHandler pictureHandler) {
        // Posts to the UI thread, because the photo popup builds and shows a PopupWindow.
        runOnUiThread(() -> initiatePhotoPopupWindow(text, eventType, autoCloseAfterSeconds, pictureHandler));
    }


    /**
     * Takes three fifths of each screen dimension and returns the larger one: 1080x1920 gives 648
     * and 1152, so 1152.
     */
    protected int getLongestSizeForImageDialog(){
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        int x;
        int y;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(outSize);
            x = (outSize.x / 5) * 3;
            y = (outSize.y / 5) * 3;
        } else {
            x = (display.getWidth() / 5) * 3;
            y = (display.getHeight() / 5) * 3;
        }
        return x>y?x:y;
    }

    protected void initiatePhotoPopupWindow(CharSequence text, EventType eventType, Integer autoCloseAfterSeconds, CachedPictureHandler pictureHandler){
        System.out.println("Photo popup initialization");
        try {

            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.photo_popup, (ViewGroup) findViewById(R.id.popup_rel_layout));

            TextView textView = (TextView) layout.findViewById(R.id.lv_main_info);
            textView.setText(text);

            TextView eventView = (TextView) layout.findViewById(R.id.lv_additional_info);
            eventView.setText(eventType.getLocalizedName());
            eventView.setVisibility(View.VISIBLE);

            ImageView icon = (ImageView) layout.findViewById(R.id.icon);
            int iconSize = getResources().getDimensionPixelSize(R.dimen.list_icon_size);
            UIUtils.loadSvgImage(icon, SvgImages.EMPLOYEE, iconSize, iconSize);

            ImageView photo = (ImageView) layout.findViewById(R.id.photoView);

            // The image is loaded and the handler finished right away; with allow_preview "0", the
            // image is still loaded but the view is then hidden.
            if (pictureHandler != null) {
                pictureHandler.loadImageToView(photo, getLongestSizeForImageDialog());
                pictureHandler.finish();
            }

            if (pictureHandler == null || props.getProperty("allow_preview", "1").equals("0")) {
                photo.setVisibility(View.GONE);
                layout.findViewById(R.id.separator).setVisibility(View.GONE);
            }

            PopupWindow popupWindow = new PopupWindow(this);
            popupWindow.setContentView(layout);

            // WRAP_CONTENT measure specs replace the explicit 1x1 width and height, so the window
            // sizes itself to its content.
            popupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(1);
            popupWindow.setWidth(1);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.dialog_animation);
            popupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);

            Button btn = ((Button) layout.findViewById(R.id.popupOk));
            btn.setOnClickListener(v ->  popupWindow.dismiss());

            // autoCloseAfterSeconds is the number of seconds until auto-close. After the popup
            // closes, showDemoInfo runs; with the camera on, this is where the demo popup appears.
            if (autoCloseAfterSeconds != null) {
                makeSelfConfirmingView(null, popupWindow, autoCloseAfterSeconds, R.id.popupOk, () -> showDemoInfo());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNewVersionIsAvailable() {
        // Not shown while the forced dialog is visible. The builder is made on the calling thread
        // and the dialog is built and shown on the UI thread; the reference lets
        // showUpdateRequired dismiss it.
        if (forcedUpdateDialog != null && forcedUpdateDialog.isShowing()) return; // ak je povinna aktualizacia, nebude sa znovu zobrazovat tato
        AlertDialog.Builder newAppAlertBuilder = new AlertDialog.Builder(this);
        runOnUiThread(() -> {
            newAppAlertBuilder.setMessage(R.string.new_version_dialog_text)
                    .setPositiveButton(R.string.new_version_dialog_yes, (dialog, which) -> openPlayStore())
                    .setNegativeButton(R.string.new_version_dialog_nie, (dialogInterface, i) -> {
                        //nothing
                    })
                    .setTitle(R.string.new_version);
            updateDialog = newAppAlertBuilder.create();
            updateDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            updateDialog.show();
        });
    }

    @Override
    public void showUpdateRequired() {
        // Skipped when the forced dialog is already showing. It cannot be cancelled, so the user
        // must either open the store or finish the activity.
        if (forcedUpdateDialog == null || !forcedUpdateDialog.isShowing()) {
            AlertDialog.Builder newAppAlertBuilder = new AlertDialog.Builder(this);
            runOnUiThread(() -> {
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.dismiss();
                }
                newAppAlertBuilder.setMessage(R.string.new_version_dialog_text_forced)
                        .setPositiveButton(R.string.new_version_dialog_yes_forced, (dialog, which) -> openPlayStore())
                        .setNegativeButton(R.string.finish, (dialogInterface, i) -> finish())
                        .setCancelable(false)
                        .setTitle(R.string.new_version);
                forcedUpdateDialog = newAppAlertBuilder.create();
                forcedUpdateDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                forcedUpdateDialog.show();
            });
        }
    }

    @Override
    public void showTurnOnData(boolean isVisible) {
        // Shown only when requested, not already visible, and no internet is available. Hidden
        // only when not requested and currently showing. Any other combination leaves the dialog
        // as it is.
        if (isVisible && (turnOnDataDialog == null || !turnOnDataDialog.isShowing()) && !AndroidConnectionChecker.isInternetAvailable()) {
            turnOnDataDialog = showOkAlertDialog(null, getString(R.string.error_turn_on_data));
        } else if (!isVisible && turnOnDataDialog != null && turnOnDataDialog.isShowing()) {
            runOnUiThread(turnOnDataDialog::dismiss);
        }
    }

    private void openPlayStore() {
        // Tries the market: scheme first, then the web address of the same listing when no app
        // handles it.
        String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    @Override
    public void showOptionalChooseEmployeeById(boolean show) {
        // Inflated on first show. A hide request before any show does nothing, because lFindById
        // is still null.
        if(show && lFindById == null) {
            initFindEmployeeByUId();
        }
        if(show && lFindById.getVisibility() != View.VISIBLE){
            showFindByIdLayout();
        } else if (!show && lFindById != null && lFindById.getVisibility() == View.VISIBLE) {
            hideFindByIdLayout();
        }

    }

    /**
     * Fades in over 500 ms, then 50 ms later lays the fragment holder out between the toolbar and
     * the strip so that the strip does not cover the list.
     */
    private void showFindByIdLayout() {
        lFindById.clearAnimation();
        lFindById.setAlpha(0f);
        lFindById.setVisibility(View.VISIBLE);
        lFindById.animate().alpha(1f).setDuration(500).setListener(null).start();
        new Handler().postDelayed(() -> {
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rllp.addRule(RelativeLayout.ABOVE, lFindById.getId());
            rllp.addRule(RelativeLayout.BELOW, toolbar.getId());
            fragmentHolder.setLayoutParams(rllp);
        },50);

    }

    /**
     * Lays the fragment holder out to the bottom again, fades the strip out and marks it INVISIBLE
     * when the fade ends, then clears any typed ID.
     */
    private void hideFindByIdLayout() {
        new Handler().postDelayed(() -> {
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rllp.addRule(RelativeLayout.BELOW, toolbar.getId());
            fragmentHolder.setLayoutParams(rllp);
        },50);
        lFindById.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lFindById.setVisibility(View.INVISIBLE);
            }
        }).start();
        etFindById.setText(null);
    }

    public String[] getActiveBranches(Company mainCompany) {
        // Splits on commas with no trimming: "3,7" gives two branches and so a branch choice,
        // while "3" gives one; "3, 7" keeps the leading space in " 7".
        return mainCompany.getUsedBranches().split(",");
    }

    @Override
    protected boolean supportsRestartOfMain() {
        return true;
    }

    @Override
    public void showTerms() {
        // Without a url or title, the terms screen uses its own defaults; okOnly limits it to an
        // OK button.
        TermsActivity_.intent(this).okOnly(true).start();
    }

    @Override
    public void showGDPR() {
        TermsActivity_.intent(this).url("https://vendor.example/GDPR.htm").title(getString(R.string.gdpr)).okOnly(true).start();
    }

    @Override
    public void showChooseEmployeeOnlyById() {
        // Each call shows a new IdSelectionFragment, because changeFragmentView creates one for
        // CHOOSE_BY_ID.
        changeFragmentView(ActivityView.CHOOSE_BY_ID, getString(R.string.title_activity_employee_chooser));

    }

    /**
     * Keeps the handler that was default when this object was built and forwards to it after
     * logging. onCreate installs a new one on every call, so after the activity is recreated the
     * handlers nest, each forwarding to the one it replaced.
     */
    private static class TidoUncaughtExceptionHandler extends sk.calmetia.handlers.UncaughtExceptionHandler {
        /**
         * Whatever default handler existed when this object was built; set once in the
         * constructor.
         */
        Thread.UncaughtExceptionHandler fabricHandler;

        TidoUncaughtExceptionHandler() {
            this.fabricHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            // The stack trace goes to the app logger at severe level, to standard error and to
            // logcat, and the throwable is then passed to the previous handler.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            String sStackTrace = sw.toString();

            Logging.getLogger().severe("UncaughtExceptionHandler: " + sStackTrace);
            throwable.printStackTrace();

            Log.e(TAG, "Nezachytena exception", throwable);

            fabricHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Uses the focused view's window token, falling back to a new, unattached View when nothing
     * has focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Thread started by the chip field's watcher: it waits until the typed ID has stopped changing
     * for 150 ms, then sends it to the NFC dispatcher and clears the field.
     */
    private class DragonIdEventNotifier extends Thread {
        private long lastChangeTime;

        private String uid;

        public DragonIdEventNotifier() {
            lastChangeTime = new Date().getTime();
        }

        public void setUid(String uid) {
            this.uid = uid;
            // Called from the UI thread on each text change; every call pushes the send further
            // back.
            lastChangeTime = new Date().getTime();
        }

        @Override
        public void run() {
            // Starting from 0 makes the loop sleep at least once. With the last change at t=0,
            // checks run at about 100 ms (100 < 150, so it keeps waiting) and 200 ms (it exits),
            // so the send comes between 150 and 250 ms after the last change.
            long actualTime = 0;
            while (actualTime < lastChangeTime + 150) { //kym sa kratsie ako 150ms nezmeni dragon TextView, tak ho neposielam dalej
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                actualTime = new Date().getTime();
            }
            System.out.println("Sending uuid: " + uid);
            // The ID is sent from this worker thread; clearing the field is posted to the UI
            // thread, and that fires afterTextChanged with empty text, which only updates this
            // finished notifier.
            nfcDispatchFragment.receiveDragonId(uid);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dragonEditText.setText("");
                }
            });

        }

    }
}
