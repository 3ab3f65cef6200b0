/*
 * Taps the version text on the main screen and checks two things: the zip uploaded to StandIn's
 * logs directory holds the props file, the live Log.log with a line written after the settings
 * update, and the rotated Log.old; and the popup shows the version and center ID.
 */
package sk.calmetia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sk.calmetia.EventChooserActivity;
import sk.calmetia.R;
import sk.calmetia.SettingsActivity;
import sk.calmetia.StandIn;
import sk.calmetia.TidoApplication;

@RunWith(RobolectricTestRunner.class)
public class DataUploadManagerTest {

    @Test
    public void aTapOnTheVersionUploadsTheDataFilesWithBothLogsAndShowsTheInfo() throws Exception {
        TidoApplication app = (TidoApplication) RuntimeEnvironment.getApplication();
        // a settings update sets the log file again: the live log stays Log.log
        app.updateProperties(SettingsActivity.createDefaultProps());
        // This line can only be in Log.log if the log written after the settings update is the one
        // that gets zipped.
        Logging.log("after the settings update", Logging.INFO);
        File logDir = app.getFileManager().getLogFile().getParentFile();
        // Log.old stands for a rotated log, and it must go into the zip too.
        Files.write(new File(logDir, "Log.old").toPath(), "rotated".getBytes());
        try (StandIn standIn = new StandIn()) {
            ActivityController<EventChooserActivity> main = Robolectric.buildActivity(EventChooserActivity.class).setup();
            main.get().findViewById(R.id.versionId).performClick();
            File logs = standIn.run.resolve("logs").toFile();
            // list() returns null while the logs directory does not exist yet. The loop idles the
            // main looper for up to 5 s until it does.
            for (long end = System.currentTimeMillis() + 5000; logs.list() == null && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }

            try (ZipFile zip = new ZipFile(logs.listFiles()[0])) {
                List<String> names = zip.stream().map(e -> e.getName()).collect(Collectors.toList());
                assertTrue(names.toString(), names.containsAll(List.of("props.properties", "Log.log", "Log.old")));
                String log = new String(zip.getInputStream(zip.getEntry("Log.log")).readAllBytes());
                assertTrue(log, log.contains("after the settings update"));
            }
            String info = null;
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            // Every window root is searched for the popup text, and the last one found wins.
            for (String name : windows.getViewRootNames()) {
                View text = windows.getRootView(name).findViewById(R.id.popupText);
                info = text != null ? ((TextView) text).getText().toString() : info;
            }
            assertEquals("Verzia: 2.6.1\nID prevádzky: 1", info);
            main.pause().stop().destroy();
        }
    }
}
