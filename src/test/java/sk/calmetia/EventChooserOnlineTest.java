/*
 * Starts the main screen against StandIn and polls until its effects show: sync files and
 * providers filled, employees stored encrypted, company and employee lists shown after taps, the
 * background colour following the connection state, the missing-data dialog, and a clock that
 * shows the server's time. Robolectric only records startService calls, so await also picks up the
 * TimeService_ start intent and builds that service itself, keeping its controller for teardown.
 * The tap helper is static and shared with EventChooserMenuTest.
 */
package sk.calmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import sk.calmetia.crypto.Crypto;
import sk.calmetia.data.BranchProvider;
import sk.calmetia.data.CompanyProvider;
import sk.calmetia.data.FileManager;
import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.io.DataReader;

/**
 * The main screen started with the stand-in server: data sync, online state, clock. The
 * clock subscribes when its window turns visible, which Robolectric reports in native graphics mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventChooserOnlineTest {

    private ActivityController<EventChooserActivity> screen;
    /**
     * Built by await the first time the screen starts TimeService_; it stays null in a test that
     * never gets that far.
     */
    private ServiceController<TimeService_> timeService;

    @After
    public void closeScreen() {
        screen.get().finish();
        screen.pause().stop().destroy();
        // The service is destroyed only if await built it.
        if (timeService != null) {
            timeService.destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void syncFillsFilesProvidersAndListsWithTheStandInsData() throws Exception {
        try (StandIn standIn = new StandIn()) {
            // The settings name two customers, one given encrypted; the asserts below find branch
            // 2 under demo and branch 11 under the other subdomain.
            EventChooserActivity activity = start("demo=" + Crypto.encrypt("acme"), "1,2=11", "1");
            TidoApplication app = TidoApplication.getTidoApplication();
            FileManager files = app.getFileManager();
            // Sync writes these files and fills the providers on background threads, so the test
            // waits until all five files and all three lookups are present.
            assertTrue(await(() -> files.getZamXmlFile().exists() && files.getBranchXml().exists()
                    && files.getCompanyDataFile().exists() && files.getJobFile().exists() && files.getJobActFile().exists()
                    && CompanyProvider.getCompany("acme") != null && EmployeesProvider.findEmployeeForId(201, "acme") != null
                    && BranchProvider.findNameOfBranch(11, "acme") != null));

            assertEquals("ACME Slovakia a.s.", CompanyProvider.getCompany("acme").getDisplayName());
            assertEquals("Košice - pobočka", BranchProvider.findNameOfBranch(2, "demo"));
            String employees = DataReader.getContentOfFileAsString(files.getZamXmlFile());
            // The raw file must not hold a plain name, while its decrypted content must, so
            // employees are written to disk encrypted.
            assertFalse(employees.contains("Baláž"));
            assertTrue(Crypto.decrypt(employees).contains("Tomáš Baláž"));
            // The job and job-activity providers are filled from the synced files and queried with
            // keys 1 and 2.
            assertEquals(Set.of("Z-2024-001 Montáž regálov", "Z-2024-002 Servis klimatizácie"), app.getJobProvider().getJobsNames(1));
            assertEquals(Set.of("Doprava", "Administratíva"), app.getJobActivitiesProvider().getJobsNames(2));

            // prichodButton lists the companies; tapping one of them must then list its employees.
            activity.findViewById(R.id.prichodButton).performClick();
            assertTrue(await(() -> texts(activity.getWindow().getDecorView()).containsAll(List.of("Demo s.r.o.", "ACME Slovakia a.s."))));
            tap(activity.getWindow().getDecorView(), "ACME Slovakia a.s.");
            assertTrue(await(() -> texts(activity.getWindow().getDecorView()).containsAll(List.of("Tomáš Baláž", "Lucia Vargová"))));
        }
    }

    @Test
    public void mainScreenIsOnlineWhileTheStandInAnswersAndAsksForDataWithoutNetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        View main;
        try (StandIn standIn = new StandIn()) {
            main = start("demo", "1", "0").findViewById(R.id.main_chooser_rel_layout);
            // While StandIn answers, the chooser layout's background is white.
            assertTrue(await(() -> ((ColorDrawable) main.getBackground()).getColor() == Color.WHITE));
        }
        // the stand-in has stopped; the device reports its network again, which checks at once
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Red once the check triggered by the broadcast fails to reach the server.
        assertTrue(await(() -> ((ColorDrawable) main.getBackground()).getColor() == Color.RED));

        // With no active network, Wi-Fi off and EXTRA_NO_CONNECTIVITY set, the device looks
        // unconnected, so the screen asks the user to turn on data.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.error_turn_on_data), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void clockShowsTheStandInsTimeWhileOnline() throws Exception {
        // 3 h 17 min in seconds: 3×3600 + 17×60 = 11820; the property is set before StandIn starts
        // and cleared in finally, so later tests see unshifted time.
        long ahead = 3 * 3600 + 17 * 60;
        System.setProperty("standin.time.offset", Long.toString(ahead));
        try (StandIn standIn = new StandIn()) {
            TextView clock = start("demo", "1", "0").findViewById(R.id.tvTime);
            // Expected text is local now plus 11820 s, formatted as HH:mm.
            assertTrue(await(() -> clock.getText().toString()
                    .equals(new SimpleDateFormat("HH:mm").format(new Date(System.currentTimeMillis() + ahead * 1000)))));
        } finally {
            System.clearProperty("standin.time.offset");
        }
    }

    /** Saves the settings, reports the network up (Android's sticky broadcast) and opens the main screen. */
    private EventChooserActivity start(String customers, String branches, String orders) {
        Properties props = SettingsActivity.createDefaultProps();
        props.setProperty("customerEncripted", customers);
        props.setProperty("branch", branches);
        props.setProperty("orders", orders);
        ((TidoApplication) RuntimeEnvironment.getApplication()).updateProperties(props);
        // Sent as sticky, so the activity's receiver still gets it when it registers after this
        // call.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        screen = Robolectric.buildActivity(EventChooserActivity.class).setup();
        return screen.get();
    }

    /** Lets the main looper, the app's threads and the time service it starts run until done, at most 15 s. */
    private boolean await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Drains every recorded service start each round; only the first TimeService_ intent
            // is turned into a running service, and any other start is dropped.
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (timeService == null && started.getComponent().getClassName().equals(TimeService_.class.getName())) {
                    // Passes flags 0 and start id 1 to onStartCommand.
                    timeService = Robolectric.buildService(TimeService_.class, started).create().startCommand(0, 1);
                }
            }
        }
        return done.getAsBoolean();
    }

    private static List<String> texts(View view) {
        // Collects, depth-first, the text of every shown TextView; a hidden view and its whole
        // subtree are skipped.
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    static boolean tap(View view, String text) {
        // Matches only a shown TextView with exactly this text, then climbs to the nearest
        // clickable view, itself or an ancestor, because rows often handle the click on a parent.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            return view.performClick();
        }
        // Children are tried in order and the search stops at the first successful tap; false
        // means no shown match was clicked.
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
