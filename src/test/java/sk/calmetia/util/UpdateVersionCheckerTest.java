/*
 * Starts the main screen against StandIn and checks its version check in three cases. A higher
 * version on the server shows a dialog whose button opens the store. Starting the check is logged
 * into the new log that replaces a full one. The server's own version shows nothing, while a
 * minimum allowed version above it forces an update that cannot be cancelled. startMainScreen
 * keeps the activity in main, and close clears the minimum-version property and destroys that
 * activity after each test.
 */
package sk.calmetia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import sk.calmetia.EventChooserActivity;
import sk.calmetia.R;
import sk.calmetia.SettingsActivity;
import sk.calmetia.StandIn;
import sk.calmetia.TidoApplication;

@RunWith(RobolectricTestRunner.class)
public class UpdateVersionCheckerTest {

    /**
     * This is the activity close destroys. When a test starts a second screen, the field points at
     * that one.
     */
    private ActivityController<EventChooserActivity> main;

    private EventChooserActivity startMainScreen() {
        ((TidoApplication) RuntimeEnvironment.getApplication()).updateProperties(SettingsActivity.createDefaultProps());
        main = Robolectric.buildActivity(EventChooserActivity.class).setup();
        return main.get();
    }

    /**
     * Polls for up to 5 s, idling the main looper. With a condition that is always false, it just
     * runs the looper for the full 5 s.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @After
    public void close() {
        System.clearProperty("remoteconfig.min_allowed_version");
        main.pause().stop().destroy();
    }

    @Test
    public void aHigherVersionOnTheServerOffersTheStore() throws Exception {
        // The server's data files are copied to a temporary directory so one of them can be
        // changed there. Files.walk visits each directory before its contents, so directories
        // exist before their files are copied into them.
        Path data = Files.createTempDirectory("data");
        try (Stream<Path> files = Files.walk(Paths.get("stubs/server/data"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Files.copy(f, data.resolve(Paths.get("stubs/server/data").relativize(f).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // 20211201 is the number the last test uses as a minimum above the app's version, so the
        // server now offers a newer one.
        Files.write(data.resolve("updates/verzia_APK.txt"), "20211201\n".getBytes());
        try (StandIn standIn = new StandIn(data)) {
            EventChooserActivity activity = startMainScreen();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);

            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.new_version_dialog_text), message(dialog));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(activity).getNextStartedActivity();
            // Started intents are skipped until the ACTION_VIEW intent that opens the store.
            while (!Intent.ACTION_VIEW.equals(store.getAction())) {
                store = shadowOf(activity).getNextStartedActivity();
            }
            assertEquals("market://details?id=sk.calmetia", store.getDataString());
        }
    }

    @Test
    public void startingTheCheckIsWrittenToTheLogThatFollowsAFullOne() throws Exception {
        try (StandIn standIn = new StandIn()) {
            startMainScreen();
            File log = ((TidoApplication) RuntimeEnvironment.getApplication()).getFileManager().getLogFile();
            File old = new File(log.getParentFile(), "Log.old");
            // Appending 3,145,729 bytes (3 MiB plus one) makes the log count as full.
            Files.write(log.toPath(), new byte[3 * 1024 * 1024 + 1], java.nio.file.StandardOpenOption.APPEND);
            // the log checker waits 5 s before it puts the full log aside, so the main looper runs that long first
            waitFor(() -> false);
            // Log.old appearing shows the full log was put aside.
            waitFor(old::exists);
            // Running the screen through stop and start again starts the check again, so its
            // message is written to the new log.
            main.pause().stop().start().resume();
            String text = new String(Files.readAllBytes(log.toPath()));
            assertTrue(text, text.contains("Zapinanie kontroly novej verzie..."));
        }
    }

    @Test
    public void theServersOwnVersionOffersNothingAndAMinimumAboveItForcesTheUpdate() throws Exception {
        try (StandIn standIn = new StandIn()) {
            startMainScreen();
            // the log checker waits 5 s before it puts the full log aside, so the main looper runs that long first
            waitFor(() -> false);
            // When the server offers the version the app already has, no dialog is shown.
            assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        }
        main.pause().stop().destroy();
        // A minimum allowed version above the app's is set before a new main screen starts, and
        // close clears it.
        System.setProperty("remoteconfig.min_allowed_version", "20211201");
        EventChooserActivity activity = startMainScreen();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.new_version_dialog_text_forced), message(forced));
        // The forced dialog cannot be cancelled.
        assertFalse(shadowOf(forced).isCancelable());
    }
}
