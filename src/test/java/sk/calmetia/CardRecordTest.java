/*
 * Tests the card paths of the main screen. Each test saves settings with one reader kind switched
 * on, opens EventChooserActivity through start and waits until employees are loaded, then presents
 * a card id. The id arrives as an NFC intent (tag), as typed key events (type) or through the USB
 * reader library. The screen shows the employee in a dialog, where OK, Cancel or a countdown
 * decides whether the record is sent. Results are read from events.jsonl in the StandIn run folder
 * and from toasts, while await moves looper time and real time forward together.
 */
package sk.calmetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Properties;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import com.acs.smartcard.Reader;
import com.android.internal.util.HexDump;

import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.enums.EventType;
import standin.UsbPermissionShadow;

/**
 * Recording events by card on the main screen with the stand-in server: phone NFC, the
 * Bluetooth reader that types chip ids, the ACR122U USB reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = UsbPermissionShadow.class)
public class CardRecordTest {

    /**
     * Built by start, and replaced when a test rebuilds the screen from saved state.
     */
    private ActivityController<EventChooserActivity> screen;

    @After
    public void closeScreen() {
        screen.get().finish();
        screen.pause().stop().destroy();
        // Sticky events left on the default bus would otherwise reach the screen that the next
        // test builds.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void phoneNfcTagOpensTheLastChosenEventAndOkSendsItThenTheCardIsBlockedAndAnUnknownOneNamed() throws Exception {
        try (StandIn standIn = new StandIn()) {
            EventChooserActivity activity = start("nfc", "5");
            activity.findViewById(R.id.odchodButton).performClick();
            tag("8e3f12a7");
            assertTrue(await(() -> shown(R.id.nfc_ok_button)));
            assertEquals("Mária Horváthová", ((TextView) activity.findViewById(R.id.lv_main_info)).getText().toString());
            // The dialog preselects the event chosen on the main screen: the earlier odchodButton
            // tap makes ODCHOD's numeric form the checked radio id.
            assertEquals(EventType.ODCHOD.ciselnaReprezentacia(), ((RadioGroup) activity.findViewById(R.id.nfc_radio_group)).getCheckedRadioButtonId());
            activity.findViewById(R.id.nfc_ok_button).performClick();
            // Only the raw line text is matched, so employee_id and event_id must sit next to each
            // other, in this order, in the kept JSON.
            assertTrue(await(() -> kept(standIn.run, "\"employee_id\":102,\"event_id\":2")));

            // The same chip right after its record is refused with chip_blocked. An id with no
            // employee is reported as 0x plus the hex id, so deadbeef gives 0xdeadbeef.
            tag("8e3f12a7");
            assertTrue(await(() -> activity.getString(R.string.chip_blocked).equals(ShadowToast.getTextOfLatestToast())));
            tag("deadbeef");
            assertTrue(await(() -> String.format(activity.getString(R.string.nfc_employee_not_found), "0xdeadbeef")
                    .equals(ShadowToast.getTextOfLatestToast())));
        }
    }

    @Test
    public void countdownSendsTheRecordAndCancelDropsIt() throws Exception {
        try (StandIn standIn = new StandIn()) {
            EventChooserActivity activity = start("nfc", "2");
            tag("04a1b2c3d4e5f6");
            // With a timeout of 2 and nobody pressing OK, the dialog sends the record itself and
            // closes, which is why the OK button must be gone.
            assertTrue(await(() -> kept(standIn.run, "\"employee_id\":101,\"event_id\":1") && !shown(R.id.nfc_ok_button)));

            tag("8e3f12a7");
            assertTrue(await(() -> shown(R.id.nfc_cancel_button)));
            activity.findViewById(R.id.nfc_cancel_button).performClick();
            assertTrue(await(() -> shown(R.id.prichodButton)));
            // A check that is never true runs all 20 steps, about 2 s of looper time and 2 s of
            // real time. That gives a dropped record time to show up if it had been sent.
            await(() -> false, 20);
            assertFalse(kept(standIn.run, "\"employee_id\":102"));
        }
    }

    @Test
    public void bluetoothReaderIdsTypedOnTheMainAndTheNfcScreenOpenTheNfcScreen() throws Exception {
        try (StandIn standIn = new StandIn()) {
            EventChooserActivity activity = start("dragonBT", "5");
            // No tag intent is used here: the chip id reaches the screen as key presses, first on
            // the main screen and then while the NFC dialog is open.
            type("04a1b2c3d4e5f6");
            assertTrue(await(() -> shown(R.id.nfc_ok_button)
                    && "Ján Novák".equals(((TextView) activity.findViewById(R.id.lv_main_info)).getText().toString())));
            type("8e3f12a7");
            assertTrue(await(() -> "Mária Horváthová".equals(((TextView) activity.findViewById(R.id.lv_main_info)).getText().toString())));
            // the screen it replaces sends its record
            assertTrue(await(() -> kept(standIn.run, "\"employee_id\":101,\"event_id\":1")));
        }
    }

    @Test
    public void cardOnTheAttachedAcr122uOpensTheNfcScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The USB device is registered with permission granted before start, so the screen finds
        // it attached when it opens.
        UsbDevice acr122u = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x072F, 0x2200, 0, 0, 0, "ACS", "ACR122U",
                "2.14", new UsbConfiguration[0], null, false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(acr122u, true);
        try (StandIn standIn = new StandIn()) {
            EventChooserActivity activity = start("acr122u", "5");
            assertTrue(await(() -> "ACR122U connected".equals(ShadowToast.getTextOfLatestToast())));
            // The id is given in upper case here, yet the dialog shows the same name as the tag
            // 8e3f12a7 does in the first test.
            Reader.presentCard("8E3F12A7");
            assertTrue(await(() -> shown(R.id.nfc_ok_button)));
            assertEquals("Mária Horváthová", ((TextView) activity.findViewById(R.id.lv_main_info)).getText().toString());
        }
    }

    @Test
    public void cardOnTheScreenRestoredAfterTheProcessEndedIsRecorded() throws Exception {
        try (StandIn standIn = new StandIn()) {
            start("nfc", "2");
            Bundle state = new Bundle();
            // The new screen gets only the bundle saved before destroy, as it would after the
            // process ended. No event is chosen afterwards, and the countdown is expected to send
            // event_id 1 for employee 101.
            screen.saveInstanceState(state).pause().stop().destroy();
            screen = Robolectric.buildActivity(EventChooserActivity.class).setup(state);
            tag("04a1b2c3d4e5f6");
            assertTrue(await(() -> kept(standIn.run, "\"employee_id\":101,\"event_id\":1")));
        }
    }

    /** Saves the settings with the reader on, reports the network up and opens the main screen once the employees are in. */
    private EventChooserActivity start(String reader, String timeout) throws Exception {
        // Defaults come first, then the customer, branch 1, the flag named by reader and the
        // dialog timeout, given as text.
        Properties props = SettingsActivity.createDefaultProps();
        props.setProperty("customerEncripted", "demo");
        props.setProperty("branch", "1");
        props.setProperty(reader, "1");
        props.setProperty("nfcDialogTimeout", timeout);
        ((TidoApplication) RuntimeEnvironment.getApplication()).updateProperties(props);
        // With the NFC feature declared, NfcAdapter.getDefaultAdapter returns an adapter for the
        // screen and for tag.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // The broadcast is sticky, so the connectivity receiver the screen registers later still
        // gets it.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        screen = Robolectric.buildActivity(EventChooserActivity.class).setup();
        // A successful chip lookup shows that the employees are loaded, and only then is the
        // screen returned.
        assertTrue(await(() -> EmployeesProvider.findEmployeeForChip("04a1b2c3d4e5f6", null) != null));
        return screen.get();
    }

    /** An NDEF tag held to the phone: Android hands it to the activity that asked for foreground dispatch, pausing it meanwhile. */
    private void tag(String id) {
        Bundle ndef = new Bundle();
        ndef.putInt("ndefmaxlength", 137);
        ndef.putInt("ndefcardstate", 2);
        ndef.putInt("ndeftype", 2);
        // The hex id becomes the tag's id bytes, so 8e3f12a7 gives four bytes. The tag carries
        // NFC-A and NDEF in that order, each with its own extras bundle.
        Tag tag = Tag.createMockTag(HexDump.hexStringToByteArray(id), new int[]{TagTechnology.NFC_A, TagTechnology.NDEF}, new Bundle[]{new Bundle(), ndef}, 0);
        // The intent saved from the screen's foreground-dispatch PendingIntent is reused, so the
        // new intent is addressed the way Android would address it.
        Intent dispatch = shadowOf(shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).getIntent()).getSavedIntent();
        screen.pause().newIntent(new Intent(dispatch).setAction(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                .putExtra(NfcAdapter.EXTRA_TAG, tag)).resume();
    }

    /** The Bluetooth reader types the id as a keyboard into the focused view. */
    private void type(String id) {
        // The virtual keyboard map turns each character into key events, which go to the activity
        // the way a keyboard device's input would.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(id.toCharArray())) {
            screen.get().dispatchKeyEvent(key);
        }
    }

    private boolean shown(int id) {
        View view = screen.get().findViewById(id);
        return view != null && view.isShown();
    }

    /**
     * Returns false while the file does not exist yet, so callers can poll before the first record
     * is kept.
     */
    private static boolean kept(Path run, String event) throws Exception {
        Path events = run.resolve("events.jsonl");
        return Files.exists(events) && Files.readString(events).contains(event);
    }

    /**
     * Unlike BooleanSupplier, this check may throw, which kept needs for its file read.
     */
    private interface Check {
        boolean done() throws Exception;
    }

    private boolean await(Check done) throws Exception {
        return await(done, 150);
    }

    /**
     * Lets the main looper and the app's threads run until done, at most steps times 100 ms. An
     * intent that the activity starts to itself (SINGLE_TOP) comes back to it, as Android does.
     */
    private boolean await(Check done, int steps) throws Exception {
        for (int i = 0; i < steps && !done.done(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // One started intent is taken from the queue per step; intents without SINGLE_TOP are
            // taken and dropped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                screen.pause().newIntent(next).resume();
            }
        }
        // The check runs once more after the last step, so the result reflects the final state; a
        // check that is already true runs no step at all.
        return done.done();
    }
}
