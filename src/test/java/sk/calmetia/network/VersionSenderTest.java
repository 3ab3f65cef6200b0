/*
 * Starts the main screen, tears it down, and waits for two version reports in StandIn's
 * versions.jsonl. It then checks that the first report goes to the company's host and the second
 * to the vendor API host, and that both carry center 1 and props version 20211130.
 */
package sk.calmetia.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sk.calmetia.EventChooserActivity;
import sk.calmetia.SettingsActivity;
import sk.calmetia.StandIn;
import sk.calmetia.TidoApplication;

@RunWith(RobolectricTestRunner.class)
public class VersionSenderTest {

    @Test
    public void theMainScreenReportsItsVersionToItsCompanyAndToTheVendor() throws Exception {
        ((TidoApplication) RuntimeEnvironment.getApplication()).updateProperties(SettingsActivity.createDefaultProps());
        List<JsonObject> reports = new ArrayList<>();
        try (StandIn standIn = new StandIn()) {
            Path versions = standIn.run.resolve("versions.jsonl");
            Robolectric.buildActivity(EventChooserActivity.class).setup().pause().stop().destroy();
            // Polls for up to 5 s, idling the main looper, until the file exists and holds at
            // least two lines.
            for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end
                    && (!Files.exists(versions) || Files.readAllLines(versions).size() < 2); ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Each line of the file is one JSON report.
            for (String line : Files.readAllLines(versions)) {
                reports.add(JsonParser.parseString(line).getAsJsonObject());
            }
        }
        assertEquals(2, reports.size());
        // The order matters: the company's report comes before the vendor's.
        assertEquals("demo.vendor.example", reports.get(0).get("host").getAsString());
        assertEquals("api.vendor.example", reports.get(1).get("host").getAsString());
        for (JsonObject report : reports) {
            assertEquals("1", report.get("center_id").getAsString());
            assertEquals("20211130", report.get("props_version").getAsString());
        }
    }
}
