/*
 * Starts the desktop program through Desktop, each start in its own folder, and drives its windows
 * with typed commands. A StandIn server is opened only where the program should reach the server.
 * Results are checked through console output, files under the Desktop folder, and what the server
 * recorded in its run folder. Some tests open and close the server at chosen moments to force the
 * offline path and then the return online. photo() and downloadEmployees() talk to the server or
 * the photo server directly, so each needs one of them to be running.
 */
package sk.calmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.Test;

import sk.calmetia.crypto.CustomerCrypterFactory;
import sk.calmetia.data.files.EmployeesProvider;

/**
 * The desktop program's starts (README "Start the desktop program"), each in its own JVM and
 * working folder (Desktop), with the stand-in server where it should answer.
 */
public class MainTest {

    /**
     * Window title the desktop prints when it starts without a server; two tests wait on it.
     */
    private static final String OFFLINE_WINDOW = "WINDOW Dochádzka - offline:";

    @Test
    public void onlineStartSendsDownloadsServesPhotosReportsAndEndsTheBrowserAfterItsTime() throws Exception {
        // endPrismAfter "1" makes the program end the browser by itself, which the end of this
        // test waits for.
        try (StandIn standIn = new StandIn(); Desktop desktop = new Desktop("endPrismAfter", "1")) {
            Path data = Files.createDirectories(desktop.dir.resolve("data"));
            // Writes one pending offline event for employee 102 into data.xml before start,
            // stamped with the current time. The test then expects the program to send this event
            // to the server.
            Files.write(data.resolve("data.xml"), ("{\"demo\": [{\"center_id\": 1, \"employee_id\": 102, \"event_id\": 2,"
                    + " \"offline_time\": " + System.currentTimeMillis() + "}]}").getBytes(StandardCharsets.UTF_8));
            desktop.start();

            // The browser is opened with the demo company's address and P=1 once the program is
            // online.
            Desktop.waitFor(desktop.dir.resolve("browser.txt"), "https://demo.timeclock.example/?P=1", 60);
            Desktop.waitFor(standIn.run.resolve("events.jsonl"), "\"employee_id\":102", 20);
            // The server records the host, company, center and the version "2.6" that the program
            // reports.
            String versions = Desktop.waitFor(standIn.run.resolve("versions.jsonl"), "api.attendance.example", 20);
            assertTrue(versions, versions.contains("\"host\":\"demo.timeclock.example\",\"company\":\"demo\",\"center_id\":\"1\",\"version\":\"2.6\""));
            Desktop.waitFor(data.resolve("employees.xml"), "", 20);
            Desktop.waitFor(data.resolve("branches.xml"), "Košice - pobočka", 20);
            Desktop.waitFor(data.resolve("job"), "Z-2024-001 Montáž regálov", 20);
            Desktop.waitFor(data.resolve("jobact"), "Doprava", 20);
            // The photo server is running during an online start too; for PIN 1234 it answers with
            // bytes starting "BM".
            assertTrue(photo("1234").startsWith("BM"));

            // Waits for the announcement of the automatic end, then for a clean exit with code 0
            // and the forced browser end in the output.
            desktop.waitFor("Dochádzka sa automaticky ukončí o:", 70);
            assertEquals(0, desktop.exitCode(30));
            assertTrue(desktop.output(), desktop.output().contains("Násilne ukončenie browsera."));
        }
    }

    @Test
    public void theConsoleShowsTheLogWithTheServerMasked() throws Exception {
        // specialBrowser "0" with logLevel "1" makes the console print the browser command. The
        // server host in it appears only as "...".
        try (StandIn standIn = new StandIn(); Desktop desktop = new Desktop("specialBrowser", "0", "logLevel", "1").start()) {
            desktop.waitFor("Prism exec string: lib/prism-linux/prism -uri https://", 60);
            assertTrue(desktop.output(), desktop.output().contains("Prism exec string: lib/prism-linux/prism -uri https://.../?P=1"));
        }
    }

    @Test
    public void offlineWindowRecordsEventsAndGoesOnlineWhenTheServerAnswers() throws Exception {
        try (Desktop desktop = new Desktop()) {
            // Employees are downloaded while a server answers, and that server is closed before
            // start. The program then starts offline but already knows employee 101.
            try (StandIn standIn = new StandIn()) {
                downloadEmployees(desktop);
            }
            desktop.start();
            desktop.waitFor(OFFLINE_WINDOW, 60);
            // The first field takes the employee 101 and the second the PIN 1234, matching
            // employee_id 101 in the saved record.
            desktop.send("type 0 101");
            desktop.send("type 1 1234");
            desktop.send("click Zaznamenať");
            desktop.waitFor("Zaznamenané: Ján Novák, Príchod", 30);
            // The event is stored in data.xml while no server is running.
            Desktop.waitFor(desktop.dir.resolve("data/data.xml"), "\"employee_id\": 101", 5);

            // A fresh server makes the program go online: it sends the stored event with its
            // photo_file and then opens the browser.
            try (StandIn standIn = new StandIn()) {
                String events = Desktop.waitFor(standIn.run.resolve("events.jsonl"), "\"employee_id\":101,\"event_id\":1", 60);
                assertTrue(events, events.contains("\"photo_file\""));
                Desktop.waitFor(desktop.dir.resolve("browser.txt"), "https://demo.timeclock.example/?P=1", 30);
            }
        }
    }

    @Test
    public void settingsEditorShowsAndSavesTheSettings() throws Exception {
        // "-n" opens only the settings editor, which shows branch 1. Saving writes
        // props.properties without the "test" comment and with mainUrl set.
        try (Desktop desktop = new Desktop().start("-n")) {
            desktop.waitFor("WINDOW Nastavenia: | branch=1 |", 60);
            desktop.send("click Uložiť");
            desktop.waitFor("Nastavenia uložené.", 20);
            String settings = new String(Files.readAllBytes(desktop.dir.resolve("settings/props.properties")), StandardCharsets.UTF_8);
            assertFalse(settings, settings.contains("<comment>test</comment>"));
            assertTrue(settings, settings.contains("<entry key=\"mainUrl\">https://demo.timeclock.example</entry>"));
        }
    }

    @Test
    public void codeGeneratorMakesTheCustomersCode() throws Exception {
        // "-g" opens the code generator; the expected code comes from the same "tido" crypter that
        // the program uses.
        try (Desktop desktop = new Desktop().start("-g")) {
            desktop.waitFor("WINDOW Generátor kódov:", 60);
            desktop.send("type 0 acme");
            desktop.send("click Generovať");
            desktop.waitFor("| Prístupový kód: | " + CustomerCrypterFactory.getInstance("tido").encrypt("acme") + "\n", 20);
        }
    }

    @Test
    public void photoServerAnswersAnEmployeesPinWithAPhoto() throws Exception {
        // "-ps" runs only the photo server. It answers once employees.xml has been downloaded.
        try (StandIn standIn = new StandIn(); Desktop desktop = new Desktop().start("-ps")) {
            desktop.waitFor("Photo server beží.", 60);
            Desktop.waitFor(desktop.dir.resolve("data/employees.xml"), "", 20);
            // An unknown PIN gets an empty answer rather than an error.
            assertEquals("", photo("9999"));
            assertTrue(photo("1234").startsWith("BM"));
        }
    }

    @Test
    public void aCameraCommandWithAnEmptyWorkingFolderTakesThePhoto() throws Exception {
        // The camera command runs stubs/desktop/camera.sh by absolute path, so it works whatever
        // working folder it is given.
        String camera = "sh " + java.nio.file.Paths.get("stubs/desktop/camera.sh").toAbsolutePath() + " @PHOTO_PATH@@|@null@|@";
        try (StandIn standIn = new StandIn(); Desktop desktop = new Desktop("specialPhotoTool", camera).start("-ps")) {
            desktop.waitFor("Photo server beží.", 60);
            Desktop.waitFor(desktop.dir.resolve("data/employees.xml"), "", 20);
            assertTrue(photo("1234").startsWith("BM"));
        }
    }

    @Test
    public void decodingWritesThePlainEmployees() throws Exception {
        try (StandIn standIn = new StandIn(); Desktop desktop = new Desktop()) {
            downloadEmployees(desktop);
            // "-de" decodes the downloaded employees.xml into readable JSON and exits with 0.
            desktop.start("-de");
            assertEquals(0, desktop.exitCode(60));
            String plain = new String(Files.readAllBytes(desktop.dir.resolve("data/employees-plain.json")), StandardCharsets.UTF_8);
            assertTrue(plain, plain.contains("\"name\": \"Ján Novák\",\n    \"password\": \"1234\""));
        }
    }

    @Test
    public void logEventRecoveryFindsTheEventsOfALog() throws Exception {
        try (Desktop desktop = new Desktop()) {
            Path log = desktop.dir.resolve("old.log");
            // Two records in the old log format; the "-le" window reads them from the path typed
            // into its first field.
            Files.write(log, ("25. 4. 2019 5:48:21 dopoludnia sk.calmetia.MainPresenter sendEvent\n"
                    + "INFO: Zaznam: {UDALOST=1, IDZ=2, IDP=1, NFC=falseONLINE=true}\n\n"
                    + "25. 4. 2019 6:26:22 dopoludnia sk.calmetia.MainPresenter sendEvent\n"
                    + "INFO: Zaznam: {UDALOST=2, IDZ=1671, IDP=57, NFC=falseONLINE=true}\n").getBytes(StandardCharsets.UTF_8));
            desktop.start("-le");
            desktop.waitFor("WINDOW Udalosti z logu:", 60);
            desktop.send("type 0 " + log);
            desktop.send("click Hľadať");
            // Found events are listed with dates rewritten as dd.MM.yyyy HH:mm:ss, so "5:48:21
            // dopoludnia" becomes 05:48:21.
            desktop.waitFor("Nájdené udalosti: 2\n25.04.2019 05:48:21  UDALOST=1  IDZ=2  IDP=1\n"
                    + "25.04.2019 06:26:22  UDALOST=2  IDZ=1671  IDP=57", 20);
        }
    }

    @Test
    public void higherVersionOnTheServerStartsTheUpdaterAndEnds() throws Exception {
        // The version setting "2.5" is below what the server offers, so "-o" starts the updater,
        // which writes "s=Tido.sh -o" to updater.txt, and then exits with 0.
        try (StandIn standIn = new StandIn(); Desktop desktop = new Desktop("version", "2.5").start("-o")) {
            assertEquals(0, desktop.exitCode(60));
            assertEquals("s=Tido.sh -o\n", new String(Files.readAllBytes(desktop.dir.resolve("updater.txt")), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void wrongArgumentPrintsTheUsageAndASecondStartExits() throws Exception {
        // Starts one program, then a second with the unknown "-x", which prints the usage and
        // exits with 0.
        try (Desktop first = new Desktop().start(); Desktop wrong = first.again().start("-x")) {
            assertEquals(0, wrong.exitCode(60));
            assertTrue(wrong.output(), wrong.output().contains("Zlý parameter\nPodpoprované parametre: n, o, gen, ps, de, le"));
            first.waitFor(OFFLINE_WINDOW, 60);
            // Once the first program shows its offline window, a plain third start finds it
            // running and exits with 0.
            try (Desktop second = first.again().start()) {
                assertEquals(0, second.exitCode(60));
                assertTrue(second.output(), second.output().contains("Attendance is already running, exiting app..."));
            }
        }
    }

    /** data/employees.xml as the program keeps it after it was online. */
    private static void downloadEmployees(Desktop desktop) {
        // Downloads employees of branch "1" from the demo address into the Desktop folder; every
        // caller keeps a StandIn open around it.
        EmployeesProvider.update("https://demo.timeclock.example", "1", desktop.dir.resolve("data/employees.xml").toFile());
    }

    /** What the photo server answers the web page for employee 101 with this PIN. */
    private static String photo(String pin) throws Exception {
        // Asks the photo server on port 8085 for employee 101 with event 1 and the given PIN. The
        // body is MIME Base64. Decoding as ISO-8859-1 maps each byte to one char, so an empty body
        // gives "" and a bitmap gives a string starting "BM".
        try (InputStream in = new URL("http://localhost:8085/?PIN=" + pin + "&IDZ=101&UDALOST=1").openStream()) {
            String base64 = new String(in.readAllBytes(), StandardCharsets.US_ASCII);
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.ISO_8859_1);
        }
    }
}
