/*
 * Drives EventChooserActivity under Robolectric with real draw traversals. It opens the side
 * drawer with the MENU key, taps rows by their visible text and checks the intents, dialogs,
 * popups and web pages each row produces, then covers the back-key exit. Each test saves settings
 * through the application, sends a sticky connectivity broadcast, builds the activity and advances
 * the main looper. Tests that need the server wrap that work in a StandIn try-with-resources
 * block, so closing it ends the online phase. The screen fields and EventBus sticky events are
 * shared between steps, and closeScreen resets both after every test.
 */
package sk.calmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static sk.calmetia.EventChooserOnlineTest.tap;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import sk.calmetia.crypto.CustomerCrypterFactory;
import sk.calmetia.data.CompanyProvider;
import sk.calmetia.data.InternetConnectionStateMessage;
import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.network.js.WebInterface;

/** The main screen's drawer rows, the MENU key and exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h640dp")
public class EventChooserMenuTest {

    /**
     * Kept so teardown and the exit test can drive the lifecycle; activity is the instance it
     * built.
     */
    private ActivityController<EventChooserActivity> screen;
    private EventChooserActivity activity;

    /**
     * Real draw traversals are a static, process-wide switch, so closeScreen must turn them off
     * again.
     */
    @Before
    public void drawFrames() {
        // the drawer slides in frame by frame, as on a device
        ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void closeScreen() {
        // The exit test destroys the activity itself, so this check avoids pausing and destroying
        // it a second time.
        if (!activity.isDestroyed()) {
            activity.finish();
            screen.pause().stop().destroy();
        }
        // A sticky InternetConnectionStateMessage left behind would make online() true in the next
        // test before any connection check has run.
        EventBus.getDefault().removeAllStickyEvents();
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Test
    public void onlineFormsOpenTheEmployeesPagesAndTheirPageReturns() throws Exception {
        try (StandIn standIn = new StandIn()) {
            // Branch "11" is what reappears as center_id=11 in the expected URLs below.
            start(props(CustomerCrypterFactory.getInstance("tido").encrypt("acme"), "11"));
            // Three things must hold together: the checker reports online, only this company is
            // loaded, and the employee list for branch 11 has exactly two entries.
            assertTrue(await(() -> online() && synced("acme") && EmployeesProvider.getEmployees("11", "acme").size() == 2));
            String[][] forms = {{"Žiadosti", "/application/android"}, {"Moja dochádzka", "/moja-dochadzka/all/app"},
                    {"Môj plán", "/moj-plan/all/app"}};
            // For each row the flow is: open it, pick the employee, type a code, sign in, then
            // expect a URL made of the row's path plus employee_id and center_id, with the row
            // title in the toolbar.
            for (String[] form : forms) {
                drawerRow(form[0]);
                assertTrue(await(() -> tap(root(), "Tomáš Baláž")));
                assertTrue(await(() -> root().findViewById(R.id.phonTextField) != null && root().findViewById(R.id.phonTextField).isShown()));
                ((TextView) root().findViewById(R.id.phonTextField)).setText("2468");
                root().findViewById(R.id.sign_in_button).performClick();
                assertTrue(await(() -> webView() != null && shadowOf(webView()).getLastLoadedUrl() != null));
                assertEquals("https://acme.vendor.example" + form[1] + "?employee_id=201&center_id=11",
                        shadowOf(webView()).getLastLoadedUrl());
                assertEquals(form[0], ((TextView) root().findViewById(R.id.toolbar_title)).getText().toString());

                ((WebInterface) shadowOf(webView()).getJavascriptInterface("android")).navrat();
                assertTrue(await(() -> webView() == null && root().findViewById(R.id.prichodButton) != null));
            }
        }
    }

    @Test
    public void attendanceAndPlanAreNotInDemoAndFormsNeedTheService() throws Exception {
        try (StandIn standIn = new StandIn()) {
            // The demo customer with branch "1"; no encrypted customer list is needed here.
            start(props("demo", "1"));
            assertTrue(await(() -> online() && synced("demo")));
            drawerRow("Moja dochádzka");
            // In demo mode these two rows show the demo-specific message; latestMessage dismisses
            // each dialog before the next row is opened.
            assertEquals(activity.getString(R.string.service_unavailable_message_demo), latestMessage());
            drawerRow("Môj plán");
            assertEquals(activity.getString(R.string.service_unavailable_message_demo), latestMessage());
        }
        // the stand-in has stopped; the device reports its network again, which checks at once
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(await(() -> !online()));
        // With the server unreachable, this row shows the general unavailable message rather than
        // the demo one.
        drawerRow("Žiadosti");
        assertEquals(activity.getString(R.string.service_unavailable_message), latestMessage());
    }

    @Test
    public void otherRowsOpenSettingsMailHomeInfoTermsAndGdprAndMenuTogglesTheDrawer() throws Exception {
        // No StandIn: none of the rows checked here needs the server.
        start(props("demo", "1"));
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // MENU toggles the drawer; after the second press, isDrawerVisible being false means it
        // has fully slid shut during settle's frames.
        key(KeyEvent.KEYCODE_MENU);
        assertTrue(drawer.isDrawerOpen(activity.findViewById(R.id.sm_view)));
        key(KeyEvent.KEYCODE_MENU);
        assertFalse(drawer.isDrawerVisible(activity.findViewById(R.id.sm_view)));

        drawerRow(activity.getString(R.string.send_us_mail));
        // The mail row wraps a mailto intent in a chooser; the inner intent travels in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto", mail.getScheme());
        assertEquals("support@vendor.example", mail.getData().getSchemeSpecificPart());
        // With checkActivities on, starting an intent that nothing resolves fails, so the row
        // takes its failure path and shows app_not_found; switching it off lets later rows'
        // intents be recorded again.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        drawerRow(activity.getString(R.string.send_us_mail));
        assertEquals(activity.getString(R.string.app_not_found), latestMessage());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        drawerRow(activity.getString(R.string.home));
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals("http://www.vendor.example", home.getDataString());

        drawerRow(activity.getString(R.string.info));
        // The info row opens a popup window, not an activity, so the text is read from the latest
        // popup's popupText view.
        TextView info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popupText);
        assertEquals(activity.getString(R.string.demo_info), info.getText().toString());

        drawerRow(activity.getString(R.string.terms));
        Intent terms = shadowOf(activity).getNextStartedActivity();
        // Terms and GDPR both open TermsActivity_ with the OK-only flag; the GDPR row also passes
        // its page URL.
        assertEquals(TermsActivity_.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getBooleanExtra(TermsActivity_.OK_ONLY_EXTRA, false));
        drawerRow(activity.getString(R.string.gdpr));
        Intent gdpr = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://vendor.example/GDPR.htm", gdpr.getStringExtra(TermsActivity_.URL_EXTRA));
        assertTrue(gdpr.getBooleanExtra(TermsActivity_.OK_ONLY_EXTRA, false));
        // Building TermsActivity_ from the GDPR intent checks that the screen takes its toolbar
        // title from that intent.
        TermsActivity_ gdprScreen = Robolectric.buildActivity(TermsActivity_.class, gdpr).setup().get();
        assertEquals("GDPR", ((TextView) gdprScreen.findViewById(R.id.toolbar_title)).getText().toString());

        drawerRow(activity.getString(R.string.title_tido_settings));
        assertEquals(SettingsLauncherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening settings also finishes the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOnTheMainScreenAsksAndYesClosesAndStopsTheServices() throws Exception {
        try (StandIn standIn = new StandIn()) {
            start(props("demo", "1"));
            // Waits until online so the services are running before the exit path stops them.
            assertTrue(await(this::online));
            // BACK asks for confirmation; answering no must leave the screen open with its
            // chooser.
            key(KeyEvent.KEYCODE_BACK);
            tapDialogButton(activity.getString(R.string.no));
            assertFalse(activity.isFinishing());
            assertNotNull(activity.findViewById(R.id.prichodButton));
            key(KeyEvent.KEYCODE_BACK);
            tapDialogButton(activity.getString(R.string.yes));
            assertTrue(activity.isFinishing());
            // the main chooser's own stop-and-restart of the time service is not the one looked for
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
            }
            // Destroying the finished screen must stop TimeService_ as the first entry in the
            // drained queue, and no online state may remain.
            screen.pause().stop().destroy();
            assertEquals(TimeService_.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
            assertFalse(online());
        }
    }

    @Test
    public void backClosesAtOnceWithoutTheExitDialog() throws Exception {
        Properties props = props("demo", "1");
        // With showExitDialog set to "0", BACK finishes at once, without asking.
        props.setProperty("showExitDialog", "0");
        start(props);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    private Properties props(String customers, String branches) {
        // Starts from SettingsActivity's defaults, so only customers, branch and camera differ
        // between tests.
        Properties props = SettingsActivity.createDefaultProps();
        props.setProperty("customerEncripted", customers);
        props.setProperty("branch", branches);
        props.setProperty("camera", "0");
        return props;
    }

    /** Saves the settings, reports the network up (Android's sticky broadcast) and opens the main screen. */
    private void start(Properties props) throws Exception {
        ((TidoApplication) RuntimeEnvironment.getApplication()).updateProperties(props);
        // Sent as sticky, so the activity's receiver still gets it when it registers after this
        // call.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        screen = Robolectric.buildActivity(EventChooserActivity.class).setup();
        activity = screen.get();
        // Runs the work posted during setup before the test looks at the screen.
        settle();
    }

    /** What the connection checker last reported. */
    private boolean online() {
        // Null before any check has reported, which counts as offline.
        InternetConnectionStateMessage state = EventBus.getDefault().getStickyEvent(InternetConnectionStateMessage.class);
        return state != null && state.isOnline();
    }

    /** The companies the presenter works with have come from the server: only this one. */
    private static boolean synced(String subdomain) {
        // The count must be exactly one, so the check fails while any other company is still
        // loaded alongside this one.
        return CompanyProvider.getCompanies().size() == 1 && CompanyProvider.getCompany(subdomain) != null;
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    private WebView webView() {
        // Searches only the chooser fragment's subtree; null means no web page is shown.
        return find(activity.findViewById(R.id.chooser_fragment_layout), WebView.class);
    }

    /** MENU opens the drawer; the row with that title is tapped. */
    private void drawerRow(String title) throws Exception {
        key(KeyEvent.KEYCODE_MENU);
        // The search is limited to the drawer view sm_view, so a view with the same text elsewhere
        // on screen cannot be tapped; the assert fails if the row is not shown.
        assertTrue(tap(activity.findViewById(R.id.sm_view), title));
        settle();
    }

    private void key(int code) throws Exception {
        // Sends a full press, so a handler that acts on either the down or the up event is
        // reached.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        settle();
    }

    private String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if no dialog was shown; the dialog is dismissed so it does not stay over the
        // screen for the next step.
        assertNotNull(dialog);
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.dismiss();
        return message;
    }

    private void tapDialogButton(String text) throws Exception {
        // Looks for the button text only inside the latest dialog's window.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        settle();
    }

    /** Lets the main looper and the app's threads run until done, at most 15 s. */
    private boolean await(BooleanSupplier done) throws Exception {
        // Up to 150 rounds of 100 ms each: idleFor runs posted main-thread work, and the real
        // sleep gives the app's background threads and StandIn time to answer, which bounds the
        // wait at about 15 s.
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        // Returns the final check, so a timeout reaches the caller's assert as false.
        return done.getAsBoolean();
    }

    /** Lets a second pass on the main looper (the drawer's slide, posted work). */
    private void settle() throws Exception {
        // Ten rounds of 100 ms, or 1 s of looper time with no real sleep, so background threads
        // are not waited for.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Depth-first search that checks the view itself before its children in child order; the first
     * match wins, and null means there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
