/*
 * Runs the main screen against a local GreenMail SMTP server on port 2525. It checks that an
 * arrival recorded while data is off is written to the "efile" report, and that once the
 * connection returns, the report is mailed as one message and deleted. waitFor drives the main
 * looper while polling, and switchData simulates the network going down and coming back.
 */
package sk.calmetia.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sk.calmetia.EventChooserActivity;
import sk.calmetia.SettingsActivity;
import sk.calmetia.StandIn;
import sk.calmetia.TidoApplication;
import sk.calmetia.data.BranchProvider;
import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.enums.EventType;

@RunWith(RobolectricTestRunner.class)
public class EmailingTest {

    /**
     * Polls for up to 5 s, idling the main looper each round so that posted work runs. On timeout
     * it returns quietly, and the caller's own assertion reports the failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void switchData(Context app, boolean on) {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
        // The broadcast's no-connectivity extra is the opposite of on, and the idle below delivers
        // it to the registered receivers.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !on));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsWhileDataIsOffAreMailedWhenTheConnectionReturns() throws Exception {
        TidoApplication app = (TidoApplication) RuntimeEnvironment.getApplication();
        app.updateProperties(SettingsActivity.createDefaultProps());
        // The address comes from the standin.ip system property and is used both to bind the
        // server and as the SMTP host.
        String ip = System.getProperty("standin.ip");
        GreenMail smtp = new GreenMail(new ServerSetup(2525, ip, ServerSetup.PROTOCOL_SMTP))
                .withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
        smtp.start();
        // Host and port go into system properties for the sending code, and the host is cleared
        // again in finally.
        System.setProperty("mail.smtp.host", ip);
        System.setProperty("mail.smtp.port", "2525");
        try (StandIn standIn = new StandIn()) {
            ActivityController<EventChooserActivity> main = Robolectric.buildActivity(EventChooserActivity.class).setup();
            // The employee with UID "1002" and branch 1 must be loaded before a record can be made
            // for them.
            waitFor(() -> EmployeesProvider.findEmployeeByUID("1002") != null && BranchProvider.findBranch(1, null) != null);
            // Data is turned off before the event, so the record cannot be sent at once and goes
            // to the report file.
            switchData(app, false);
            main.get().onEventChosen(EventType.PRICHOD);
            main.get().presenter.employeeWasChosen(EmployeesProvider.findEmployeeByUID("1002"));
            File report = new File(ContextCompat.getDataDir(app), "efile");
            assertTrue(new String(Files.readAllBytes(report.toPath()), "UTF-8").contains("zamestnanec=Mária Horváthová"));

            switchData(app, true);
            // The report file disappearing marks the end of sending. The assertion after it fails
            // if 5 s pass first.
            waitFor(() -> !report.exists());
            assertFalse(report.exists());
            MimeMessage[] mails = smtp.getReceivedMessages();
            assertEquals(1, mails.length);
            assertEquals("support@company.example", mails[0].getAllRecipients()[0].toString());
            // Only part of the surname is checked in the body.
            assertTrue(GreenMailUtil.getBody(mails[0]).contains("Horv"));
            main.pause().stop().destroy();
        } finally {
            System.clearProperty("mail.smtp.host");
            smtp.stop();
        }
    }
}
