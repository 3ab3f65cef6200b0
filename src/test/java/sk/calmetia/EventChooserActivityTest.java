/*
 * Walks the main screen the way a user would, against a StandIn server or an AttendanceServer
 * started in the test. Each test saves settings with start, which waits until the app is online
 * and its company, branch and employee data are on disk. tap and type then find views by id name
 * or text across all windows and act on them. Results are read from events.jsonl in the server's
 * run folder through kept, from the backup database through backup, and from the app's offline
 * events file. waitFor moves the device forward: looper time, real time for background threads,
 * and each BackupDbService start delivered to one service instance.
 */
package sk.calmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import sk.calmetia.crypto.CustomerCrypterFactory;
import sk.calmetia.data.BranchProvider;
import sk.calmetia.data.CompanyProvider;
import sk.calmetia.data.Record;
import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.db.BackupDbHelper;
import sk.calmetia.db.BackupDbModel;
import sk.calmetia.db.BackupDbService;
import sk.calmetia.enums.EventType;
import standin.AppRunner;
import standin.AttendanceServer;

/**
 * Recording attendance events on the main screen against the stand-in server, as a user walks it:
 * the photo comes from the device's camera (standin.DeviceCamera) fed with a JPEG made here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventChooserActivityTest {

    private TidoApplication app;
    private ActivityController<EventChooserActivity> screen;
    /**
     * Built the first time waitFor sees BackupDbService started, reused for later starts, and
     * destroyed in close.
     */
    private ServiceController<BackupDbService> backupService;

    @Before
    public void photo() throws Exception {
        // A fresh 64 by 48 JPEG with a filled rectangle is made for each test. app.photo points
        // the camera at it, and close clears the property so it does not carry over to later tests
        // in the same JVM.
        File photo = File.createTempFile("photo", ".jpg");
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(8, 8, 24, 16);
        ImageIO.write(image, "jpg", photo);
        System.setProperty("app.photo", photo.getPath());
        app = (TidoApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void close() {
        System.clearProperty("app.photo");
        // screen is null when a test destroyed it itself or failed before start built it.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (backupService != null) {
            backupService.destroy();
        }
    }

    @Test
    public void recordByChoosingCompanyBranchEmployeeAndPin() throws Exception {
        try (StandIn standIn = new StandIn()) {
            // Two customers separated by =, the second encrypted the way the app reads it, plus
            // branch "1,2=11"; start then waits for two companies.
            start("customerEncripted", "demo=" + CustomerCrypterFactory.getInstance("tido").encrypt("acme"), "branch", "1,2=11");
            tap("prerusenieButton");
            tap("lekarButton");
            tap("Demo s.r.o.");
            tap("Bratislava - centrála");
            tap("Ján Novák");
            // A wrong PIN first: it gives the toast, and the right PIN is then typed into the same
            // field.
            type("phonTextField", "9999");
            tap("sign_in_button");
            assertEquals(app.getString(R.string.nespravneHeslo), ShadowToast.getTextOfLatestToast());
            type("phonTextField", "1234");
            tap("sign_in_button");
            // The photo view appearing marks the end of the flow. The kept record holds the chosen
            // employee, branch 1 as center_id, the LEKAR event and a non-empty photo file.
            waitFor(() -> find("photoView") != null);

            JsonObject kept = kept(standIn.run, 1).get(0);
            assertEquals(101, kept.get("employee_id").getAsInt());
            assertEquals(1, kept.get("center_id").getAsInt());
            assertEquals(EventType.LEKAR.getId(), kept.get("event_id").getAsInt());
            assertTrue(Files.size(Paths.get(kept.get("photo_file").getAsString())) > 0);
        }
    }

    @Test
    public void recordByPersonalNumber() throws Exception {
        try (StandIn standIn = new StandIn()) {
            start("searchOnlyById", "1");
            tap("odchodButton");
            type("etInput", "9999");
            // An unknown personal number only gives a toast. button1 is the positive button of the
            // confirmation dialog that follows a number that is found.
            tap("ivForward");
            assertEquals(app.getString(R.string.employee_id_not_found), ShadowToast.getTextOfLatestToast());
            type("etInput", "1002");
            tap("ivForward");
            tap("button1");
            assertEquals(2, kept(standIn.run, 1).get(0).get("event_id").getAsInt());

            screen.pause().stop().destroy();
            // A second screen with the default settings of start, where the personal number goes
            // into et_input and iv_forward, and employee 104 is recorded at center 2.
            start();
            tap("prichodButton");
            type("et_input", "1004");
            tap("iv_forward");
            tap("button1");
            JsonObject kept = kept(standIn.run, 2).get(1);
            assertEquals(104, kept.get("employee_id").getAsInt());
            assertEquals(2, kept.get("center_id").getAsInt());
        }
    }

    /** Keeps the records that the main screen posts on the bus. */
    public static class Records {
        /**
         * A thread-safe list, because posting and the test's reads can run on different threads.
         */
        final List<Record> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(Record record) {
            posted.add(record);
        }
    }

    @Test
    public void backOnThePinScreenAsksForThePersonalNumberAgainAndTheRecordIsMarkedAsById() throws Exception {
        Records records = new Records();
        EventBus.getDefault().register(records);
        try (StandIn standIn = new StandIn()) {
            start("searchOnlyById", "1");
            tap("odchodButton");
            type("etInput", "1001");
            tap("ivForward");
            tap("button1");
            // Back on the PIN screen returns to personal-number entry. The second pass, with the
            // PIN, is the one recorded, and its posted Record must be flagged isById.
            waitFor(() -> find("phonTextField") != null);
            screen.get().onBackPressed();
            type("etInput", "1001");
            tap("ivForward");
            tap("button1");
            type("phonTextField", "1234");
            tap("sign_in_button");
            assertEquals(101, kept(standIn.run, 1).get(0).get("employee_id").getAsInt());
            assertTrue(records.posted.get(0).isById());
        } finally {
            // Unregistered even on failure, so the bus stops feeding this test's list.
            EventBus.getDefault().unregister(records);
        }
    }

    @Test
    public void screenRestoredAfterTheProcessEndedStartsWithItsData() throws Exception {
        try (StandIn standIn = new StandIn()) {
            start("orders", "1");
            Bundle state = new Bundle();
            // The screen is rebuilt only from the saved bundle; being able to list the branch and
            // the employee afterwards shows its data came back.
            screen.saveInstanceState(state).pause().stop().destroy();
            screen = Robolectric.buildActivity(EventChooserActivity.class).setup(state);
            tap("zakazkaStButton");
            tap("Bratislava - centrála");
            assertNotNull(find("Ján Novák"));
        }
    }

    @Test
    public void startAndStopAJob() throws Exception {
        try (StandIn standIn = new StandIn()) {
            start("orders", "1");
            waitFor(() -> app.getFileManager().getJobFile().exists() && app.getFileManager().getJobActFile().exists());
            tap("zakazkaStButton");
            tap("Bratislava - centrála");
            tap("Ján Novák");
            tap("Z-2024-002 Servis klimatizácie");
            tap("Doprava");
            type("phonTextField", "1234");
            tap("sign_in_button");
            // Starting a job needs an order, an activity and the PIN, and keeps event 16 with the
            // order's id and name and the activity name. Stopping it in the next steps needs no
            // PIN and keeps event 17.
            JsonObject start = kept(standIn.run, 1).get(0);
            assertEquals(16, start.get("event_id").getAsInt());
            assertEquals(2, start.get("order_id").getAsInt());
            assertEquals("Z-2024-002 Servis klimatizácie", start.get("order_name").getAsString());
            assertEquals("Doprava", start.get("activity_name").getAsString());

            tap("zakazkaStopButton");
            tap("Bratislava - centrála");
            tap("Mária Horváthová");
            assertEquals(17, kept(standIn.run, 2).get(1).get("event_id").getAsInt());
        }
    }

    @Test
    public void noJobWhenTheServerHasNone() throws Exception {
        Path data = copyOfTheStandInData();
        // An empty orders list on a private copy of the data. This server is not a StandIn, so it
        // is stopped by hand in finally.
        Files.writeString(data.resolve("orders.json"), "[]");
        HttpsServer server = new AttendanceServer(data, Files.createTempDirectory("standin"))
                .serve(Paths.get(System.getProperty("standin.dir"), "keystore.p12"), "standin".toCharArray());
        try {
            start("orders", "1");
            waitFor(() -> app.getFileManager().getJobFile().exists());
            tap("zakazkaStButton");
            assertNotNull(find(app.getString(R.string.no_job_available)));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void customEventsShowInTheListsAndSendTheirExtraEvents() throws Exception {
        try (StandIn standIn = new StandIn()) {
            startWithCustomEvents();
            tap("odchodButton");
            // The odchod dialog lists the plain event and the server's custom ones; item 2 is the
            // third entry.
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(List.of("Odchod", "Odchod - home office", "Odchod na obed"),
                    List.of(dialog.getItems()).stream().map(CharSequence::toString).collect(Collectors.toList()));
            dialog.clickOnItem(2);
            tap("Bratislava - centrála");
            tap("Mária Horváthová");

            // One choice keeps two events: PRESTAVKA first, then the custom event's extra event id
            // 620.
            List<JsonObject> kept = kept(standIn.run, 2);
            assertEquals(EventType.PRESTAVKA.getId(), kept.get(0).get("event_id").getAsInt());
            assertEquals(620, kept.get(1).get("event_id").getAsInt());
        }
    }

    @Test
    public void customEventsAreUpdatedAgainWhenTheScreenComesBack() throws Exception {
        Path data = copyOfTheStandInData();
        try (StandIn standIn = new StandIn(data)) {
            startWithCustomEvents();
            screen.pause().stop();
            Path events = data.resolve("special-events.json");
            // A new entry is added before the u620 one in the server's copy while the screen is
            // stopped, and restart and resume must fetch the list again.
            Files.writeString(events, Files.readString(events).replace("\"u620=", "\"u630=Odchod na poštu=\", \"u620="));
            // the user is away a moment
            Thread.sleep(1000);
            screen.restart().resume();
            waitFor(() -> List.of(EventType.getOdchodEventsNames()).contains("Odchod na poštu"));
        }
    }

    @Test
    public void anEventWithExtraEventsIsSentWhenTheScreenClosesBetweenThem() throws Exception {
        try (StandIn standIn = new StandIn()) {
            startWithCustomEvents();
            departForLunch();
            // Waits for the first record, then closes the screen between the two records. The
            // second record must still arrive, and screen is set to null so close skips it.
            kept(standIn.run, 1);
            screen.get().finish();
            screen.pause().stop().destroy();
            screen = null;
            assertEquals(620, kept(standIn.run, 2).get(1).get("event_id").getAsInt());
        }
    }

    @Test
    public void extraEventsThatCannotBeSentAreKeptForOffline() throws Exception {
        try (StandIn standIn = new StandIn()) {
            startWithCustomEvents();
        }
        // the stand-in is stopped before the app checks it again
        departForLunch();
        // Both events of the choice go to the backup database and to the offline events file,
        // under the customer key demo.
        waitFor(() -> backup().size() == 2);
        JsonArray stored = JsonParser.parseString(Files.readString(app.getFileManager().getEventsFile().toPath()))
                .getAsJsonObject().getAsJsonArray("demo");
        assertEquals(2, stored.size());
    }

    @Test
    public void offlineRecordsAreKeptAndSentWhenTheServerAnswers() throws Exception {
        try (StandIn standIn = new StandIn()) {
            start();
        }
        // the stand-in is stopped: first before the app checks it again, then after
        tap("prichodButton");
        tap("Bratislava - centrála");
        tap("Mária Horváthová");
        // With the server down the record is only backed up. reconnect makes the app check again
        // and find itself offline before the second record.
        waitFor(() -> backup().size() == 1);
        reconnect();
        waitFor(() -> !EventChooserActivity.online);
        tap("odchodButton");
        tap("Košice - pobočka");
        tap("Eva Szabová");
        waitFor(() -> backup().size() == 2);
        // The backup row of an offline record has an empty note, unlike the OK seen for a sent one
        // in resultsAreBackedUpAndOldRowsCleanedUp.
        assertEquals("", backup().get(1).getNote());
        JsonArray stored = JsonParser.parseString(Files.readString(app.getFileManager().getEventsFile().toPath()))
                .getAsJsonObject().getAsJsonArray("demo");
        assertEquals(2, stored.size());
        // The second stored entry names its photo file, which must exist on disk while the entry
        // waits to be sent.
        File photo = new File(stored.get(1).getAsJsonObject().get("photo_path").getAsString());
        waitFor(photo::exists);

        try (StandIn standIn = new StandIn()) {
            // Once the server answers, the stored records are sent in order, the later one with
            // offline_time and photo_file. The offline file and the photo are then removed, and
            // every backup row gets an offline update time.
            reconnect();
            List<JsonObject> kept = kept(standIn.run, 2);
            assertEquals(List.of(1, 2), List.of(kept.get(0).get("event_id").getAsInt(), kept.get(1).get("event_id").getAsInt()));
            assertTrue(kept.get(1).has("offline_time") && kept.get(1).has("photo_file"));
            waitFor(() -> !app.getFileManager().getEventsFile().exists() && !photo.exists());
            waitFor(() -> backup().stream().allMatch(row -> row.getOfflineUpdate() != null));
        }
    }

    @Test
    public void serverRejectionShowsItsMessage() throws Exception {
        Path data = copyOfTheStandInData();
        HttpsServer server = new AttendanceServer(data, Files.createTempDirectory("standin"))
                .serve(Paths.get(System.getProperty("standin.dir"), "keystore.p12"), "standin".toCharArray());
        try {
            start();
            // The employees file is emptied after start, so the app still offers the employee that
            // the server no longer knows. The message shown is the employee's name, a colon and
            // the server's text.
            Files.writeString(data.resolve("employees.json"), "[]");
            tap("prichodButton");
            tap("Košice - pobočka");
            tap("Eva Szabová");
            waitFor(() -> find("Eva Szabová: Zamestnanec s ID 104 neexistuje.") != null);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void resultsAreBackedUpAndOldRowsCleanedUp() throws Exception {
        Calendar old = Calendar.getInstance();
        // A row three months old is written before start. After a new record only the new row
        // remains, so the old one has been cleaned up.
        old.add(Calendar.MONTH, -3);
        BackupDbHelper helper = BackupDbHelper.getInstance(app);
        helper.getDao(BackupDbModel.class).create(new BackupDbModel("Demo s.r.o.", 1, 101, EventType.PRICHOD,
                "Ján Novák", old.getTimeInMillis(), null, null, null, false, "OK", null, 0L, null));
        helper.close();
        try (StandIn standIn = new StandIn()) {
            start();
            tap("slOdchodButton");
            tap("Košice - pobočka");
            tap("Eva Szabová");
            waitFor(() -> backup().size() == 1 && backup().get(0).getIdz() == 104);
            BackupDbModel row = backup().get(0);
            assertEquals(EventType.SLUZOBNY_ODCHOD.getId(), row.getEventId());
            assertEquals("OK", row.getNote());
        }
    }

    @Test
    public void backupRowsKeepTheAfternoonHour() throws Exception {
        Calendar afternoon = Calendar.getInstance();
        // A 15:30 time today must read back ending in 15:30, so the stored time keeps the 24-hour
        // hour rather than becoming 03:30.
        afternoon.set(Calendar.HOUR_OF_DAY, 15);
        afternoon.set(Calendar.MINUTE, 30);
        BackupDbHelper helper = BackupDbHelper.getInstance(app);
        helper.getDao(BackupDbModel.class).create(new BackupDbModel("Demo s.r.o.", 1, 101, EventType.PRICHOD,
                "Ján Novák", afternoon.getTimeInMillis(), null, null, null, false, "OK", null, 0L, null));
        helper.close();
        String time = backup().get(0).getTime();
        assertTrue(time, time.endsWith("15:30"));
    }

    @Test
    public void aCompanyWithoutABranchOffersAllItsEmployees() throws Exception {
        try (StandIn standIn = new StandIn()) {
            start();
            // An empty branch with customer demo is expected to give all 4 of the company's
            // employees.
            waitFor(() -> EmployeesProvider.getEmployees("", "demo").size() == 4);
        }
    }

    /** Starts with the server's custom events and waits until they are read. */
    private void startWithCustomEvents() throws Exception {
        start("customEvents", "1");
        // The custom names are read into EventType's static lists, so the wait checks those lists
        // rather than the screen.
        waitFor(() -> List.of(EventType.getOdchodEventsNames()).contains("Odchod na obed"));
    }

    /** Records "Odchod na obed", a custom event with an extra event, for Mária Horváthová in Bratislava. */
    private void departForLunch() throws InterruptedException {
        tap("odchodButton");
        // Item 2 of the odchod dialog is the custom event that has an extra event.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        tap("Bratislava - centrála");
        tap("Mária Horváthová");
    }

    /** Saves the settings, lets the device report its network, starts the main screen and waits for the data. */
    private void start(String... settings) throws Exception {
        // Unlike CardRecordTest, these settings are not built from defaults: customer demo,
        // branches 1 and 2 and the camera, after which the pairs in settings override or add keys,
        // such as ("orders", "1").
        Properties props = new Properties();
        props.setProperty("customerEncripted", "demo");
        props.setProperty("branch", "1,2");
        props.setProperty("camera", "1");
        for (int i = 0; i < settings.length; i += 2) {
            props.setProperty(settings[i], settings[i + 1]);
        }
        app.updateProperties(props);
        // The broadcast is sticky, so the receiver the screen registers during setup still gets
        // the network state.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        screen = Robolectric.buildActivity(EventChooserActivity.class).setup();
        // The expected company count is the number of =-separated parts in the customer setting:
        // "demo" gives 1, and "demo=X" gives 2.
        int companies = props.getProperty("customerEncripted").split("=").length;
        waitFor(() -> EventChooserActivity.online && app.getFileManager().getZamXmlFile().exists()
                && app.getFileManager().getCompanyDataFile().exists() && CompanyProvider.getCompanies().size() == companies
                && BranchProvider.findNameOfBranch(2, "demo") != null);
    }

    private static Path copyOfTheStandInData() throws Exception {
        Path data = Files.createTempDirectory("data");
        // Only plain files are copied, so a test can rewrite one without changing the shared data
        // under stubs/server/data.
        for (File file : new File("stubs/server/data").listFiles(File::isFile)) {
            Files.copy(file.toPath(), data.resolve(file.getName()));
        }
        return data;
    }

    /** The device's network changes (comes back): the app checks the server again. */
    private void reconnect() {
        // Not sticky: only receivers registered at this moment get it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Waits until the stand-in has kept that many events, and returns them. */
    private List<JsonObject> kept(Path run, int count) throws Exception {
        Path events = run.resolve("events.jsonl");
        waitFor(() -> {
            try {
                // A read that fails while the file is being written counts as not ready yet.
                return Files.exists(events) && Files.readAllLines(events).size() >= count;
            } catch (Exception e) {
                return false;
            }
        });
        // Every line is returned, in file order, which may be more than count.
        return Files.readAllLines(events).stream().map(l -> JsonParser.parseString(l).getAsJsonObject()).collect(Collectors.toList());
    }

    private List<BackupDbModel> backup() {
        BackupDbHelper helper = BackupDbHelper.getInstance(app);
        try {
            return helper.getDao(BackupDbModel.class).queryForAll();
        } catch (Exception e) {
            // Wrapped in an unchecked exception so backup can be called inside BooleanSupplier
            // lambdas.
            throw new IllegalStateException(e);
        } finally {
            helper.close();
        }
    }

    /** Lets the device run (main looper, background threads, the services the app starts) until the condition holds. */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 30 s of real time; the assert fails the test with "timed out" if the
        // condition never holds.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent service;
            // Each service start queued since the last round is taken. Only BackupDbService starts
            // are run, through one controller reused for every intent; the others are dropped.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                if (service.getComponent().getClassName().equals(BackupDbService.class.getName())) {
                    if (backupService == null) {
                        backupService = Robolectric.buildService(BackupDbService.class, service).create();
                    }
                    backupService.withIntent(service).startCommand(0, 0);
                }
            }
            // The real sleep lets the app's background threads make progress between looper steps.
            Thread.sleep(50);
        }
    }

    /**
     * Waits for the view, then sets its text directly, without key events.
     */
    private void type(String name, String text) throws InterruptedException {
        waitFor(() -> find(name) != null);
        ((TextView) find(name)).setText(text);
    }

    private void tap(String name) throws InterruptedException {
        waitFor(() -> find(name) != null);
        View view = find(name);
        // A text match may be a label inside a row, so the click goes to the nearest clickable
        // ancestor.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // One second of looper time after each tap lets the work the click posted run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The shown view with that id name or text, in the top window first. */
    private static View find(String name) {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        String[] roots = global.getViewRootNames();
        // Roots are searched from the last one added, so a dialog over the screen is searched
        // before the screen.
        for (int i = roots.length - 1; i >= 0; i--) {
            View found = AppRunner.find(global.getRootView(roots[i]), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
