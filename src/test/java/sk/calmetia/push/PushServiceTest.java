/*
 * Hands Firebase RemoteMessage bundles to PushService and checks what they change. The first test
 * checks the shown notification, the settings saved to the props file, the edited branch list, the
 * uploaded log zip, and which files are deleted or kept. The second checks that a center added to
 * the groups is kept where it already is. The third checks that a message for another center
 * changes nothing. Each test resets the settings with updateProperties first, and deliver runs the
 * service the way the push service does before the test checks the results.
 */
package sk.calmetia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.calmetia.SettingsActivity;
import sk.calmetia.StandIn;
import sk.calmetia.TidoApplication;
import sk.calmetia.data.FileManager;
import sk.calmetia.util.Vseobecne;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /**
     * The Robolectric application, cast to the app's own class to reach its settings and file
     * manager.
     */
    private final TidoApplication app = (TidoApplication) RuntimeEnvironment.getApplication();

    /** Hands the message to the service on a thread of its own, as the push service does. */
    private void deliver(Bundle message, StandIn standIn) throws Exception {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        Thread thread = new Thread(() -> service.onMessageReceived(new RemoteMessage(message)));
        thread.start();
        // The loop ends when the handler finishes or after 10 s. Idling the main looper each round
        // lets work the handler posts to it run.
        for (long end = System.currentTimeMillis() + 10000; thread.isAlive() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // the service waits a fixed time for the upload; once the stand-in has the file, cut it short
            File[] logs = standIn.run.resolve("logs").toFile().listFiles();
            if (logs != null && logs.length > 0) {
                thread.interrupt();
            }
            Thread.sleep(50);
        }
        // join waits until the handler has returned, so the settings and files are final when the
        // test checks them.
        thread.join();
    }

    @Test
    public void pushShowsItsNotificationChangesSettingsUploadsAndDeletes() throws Exception {
        app.updateProperties(SettingsActivity.createDefaultProps());
        FileManager files = app.getFileManager();
        // a lock left by an earlier log handler (the live one's, Log.log.lck, is made again by the settings update)
        File lock = new File(files.getLogFile().getParentFile(), "Log.log.1.lck");
        // Photos are named by a millisecond time. This one is 3 days old (259,200,000 ms), beyond
        // the 2-day limit sent below, so it must be deleted, while the photo named by the current
        // time must stay.
        File oldPhoto = new File(files.getDataDir(), (System.currentTimeMillis() - 3 * 86400000L) + ".jpg");
        File newPhoto = new File(files.getDataDir(), System.currentTimeMillis() + ".jpg");
        // createNewFile makes each one as an empty file so the test can later check which were
        // deleted.
        for (File f : new File[] {lock, oldPhoto, newPhoto, files.getEventsFile()}) {
            f.createNewFile();
        }
        Bundle message = new Bundle();
        // The gcm.n.* keys make the bundle carry a notification whose title is checked below.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Oznam");
        message.putString("gcm.n.body", "Zajtra servis");
        // Center 1 matches the default settings, so the setting keys below are applied.
        message.putString("centerId", "1");
        message.putString("displayAlwaysOn", "0");
        message.putString("customEvents", "1");
        message.putString("pwField", "1111");
        // Adding center 2 turns the default branch "1" into "1,2".
        message.putString("centersToAdd", "2");
        message.putString("uploadLog", "1");
        message.putString("deletePhotosOlderThan", "2");
        message.putString("deleteLck", "1");
        message.putString("deleteData", "1");

        try (StandIn standIn = new StandIn()) {
            deliver(message, standIn);

            File[] logs = standIn.run.resolve("logs").toFile().listFiles();
            // Exactly one zip was uploaded, and it must hold both the props file and the events
            // file.
            assertEquals(1, logs.length);
            try (ZipFile zip = new ZipFile(logs[0])) {
                List<String> names = zip.stream().map(e -> e.getName()).collect(Collectors.toList());
                assertTrue(names.toString(), names.contains("props.properties") && names.contains("events"));
            }
        }
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Oznam", shown.extras.getString(Notification.EXTRA_TITLE));
        Properties saved = Vseobecne.nacitajProps(files.getPropsFile());
        assertEquals("0", saved.getProperty("displayAlwaysOn"));
        assertEquals("1", saved.getProperty("customEvents"));
        assertEquals("1111", saved.getProperty("pwField"));
        assertEquals("1,2", saved.getProperty("branch"));
        // The old lock, the old photo and the events data are gone, while the new photo and the
        // live log remain.
        assertFalse(lock.exists() || oldPhoto.exists() || files.getEventsFile().exists());
        assertTrue(newPhoto.exists() && files.getLogFile().exists());
    }

    @Test
    public void addedCenterKeepsTheGroupsThatHaveItAlready() throws Exception {
        Properties props = SettingsActivity.createDefaultProps();
        // Groups are split by "|" and centers by ",". Adding 3 extends group "1" to "1,3" and
        // leaves "2,3" as it is, since it already has 3.
        props.setProperty("branch", "1|2,3");
        app.updateProperties(props);
        Bundle message = new Bundle();
        // With center "-1", the assertion shows the added center is still applied.
        message.putString("centerId", "-1");
        message.putString("centersToAdd", "3");
        try (StandIn standIn = new StandIn()) {
            deliver(message, standIn);
        }
        assertEquals("1,3|2,3", Vseobecne.nacitajProps(app.getFileManager().getPropsFile()).getProperty("branch"));
    }

    @Test
    public void dataForAnotherBranchChangesNothing() throws Exception {
        app.updateProperties(SettingsActivity.createDefaultProps());
        Bundle message = new Bundle();
        // Center 7 is not this device's, so displayAlwaysOn must keep its default "1".
        message.putString("centerId", "7");
        message.putString("displayAlwaysOn", "0");
        try (StandIn standIn = new StandIn()) {
            deliver(message, standIn);
        }
        assertEquals("1", Vseobecne.nacitajProps(app.getFileManager().getPropsFile()).getProperty("displayAlwaysOn"));
    }
}
