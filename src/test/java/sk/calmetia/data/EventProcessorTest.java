/*
 * Exercises the offline event store and its sending through static state that persists between
 * tests, which is why each test resets EventStorage in a finally block. The first test builds a
 * company list and an event storage in a temporary directory, runs EventProcessor.start over three
 * events, and checks which events remain. The second checks that a storage with nothing in it
 * still tells the listener that sending finished. The third converts a file of the old XML storage
 * and checks the job fields of its event.
 */
package sk.calmetia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.calmetia.StandIn;
import sk.calmetia.data.deprecated.XMLStorage;
import sk.calmetia.data.files.EventStorage;
import sk.calmetia.enums.EventType;
import sk.calmetia.service.models.Responses;
import sk.calmetia.service.models.data.Event;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventProcessorTest {

    @Test
    public void sentEventsLeaveTheStorageRejectedOnesStayForSevenDays() throws Exception {
        File dir = Files.createTempDirectory("offline").toFile();
        File companies = new File(dir, "companies");
        // The company entry's subdomain "demo" is the same key the events are stored under below.
        Files.writeString(companies.toPath(), "[{\"subdomain\": \"demo\", \"branches\": \"1,2\", \"d\": \"vendor.example\"}]");
        CompanyProvider.build(companies);
        File events = new File(dir, "events");
        EventStorage.init(events);
        Event kept = event(999, 6);
        // The one-day-old event of employee 101 is expected to be sent. Of employee 999's events,
        // only the six-day-old one is expected to remain, and the eight-day-old one is expected to
        // be dropped.
        EventStorage.addEvents("demo", List.of(event(101, 1), kept, event(999, 8)));

        try (StandIn standIn = new StandIn()) {
            EventProcessor.start(events);
            // Exactly one event reached the events.jsonl file in StandIn's run directory.
            assertEquals(1, Files.readAllLines(standIn.run.resolve("events.jsonl")).size());
            List<Event> left = EventStorage.getEvents("demo");
            assertEquals(1, left.size());
            assertEquals(999, left.get(0).getEmployeeId());
            // Both times are compared in whole minutes, so they only have to agree to the minute.
            // For example, 90,000 ms and 119,999 ms both give 1.
            assertEquals(kept.getOfflineTime() / 60000, left.get(0).getOfflineTime() / 60000);
        } finally {
            EventStorage.reset();
        }
    }

    @Test
    public void anEmptyStorageFinishesTheSendingItStarted() throws Exception {
        // A file holding only an empty JSON object gives start an empty storage to work through.
        File events = File.createTempFile("events", "");
        Files.writeString(events.toPath(), "{}");
        // The flag is held in a one-element array so that the anonymous listener can change it.
        boolean[] finished = {false};
        EventProcessor.setListener(new OfflineSentEventListener() {
            public void recordSent(Event data, Responses.SaveEventResponse br) {}
            public void recordSent(Map<String, String> data, String response) {}
            public void sendingStarted() {}
            public void sendingFinished(OfflineResult result) {
                finished[0] = true;
            }
        });
        try {
            EventProcessor.start(events);
            // The flag is already set when start returns, so the finish callback runs before start
            // comes back in this case.
            assertTrue(finished[0]);
        } finally {
            // The listener is cleared so that later tests do not call into this one.
            EventProcessor.setListener(null);
            EventStorage.reset();
        }
    }

    @Test
    public void aJobEventOfTheOldXmlStorageKeepsItsJobAndActivity() throws Exception {
        File xml = File.createTempFile("data", ".xml");
        Files.writeString(xml.toPath(), "<TiDo><event id=\"16\" company=\"demo\">1500000000000<user branch=\"1\" photo=\"\" id=\"101\"/>"
                + "<params IDZAK=\"7\" ZAKAZKA_TEXT=\"Montáž\" ZAKAZKA_OZN=\"Zváranie\"/></event></TiDo>");

        // convert groups the events by company, and this takes the first event stored under
        // "demo".
        Event job = XMLStorage.convert(xml).get("demo").get(0);

        assertEquals(Integer.valueOf(7), job.getOrderId());
        assertEquals("Montáž", job.getOrderName());
        assertEquals("Zváranie", job.getActivityName());
    }

    /**
     * The trailing 1000L makes the last multiplication long. For 6 days, 6*24*3600 is 518,400 as
     * an int, and times 1000L it gives 518,400,000 ms.
     */
    private static Event event(int employee, int daysAgo) {
        return new Event().setEmployeeId(employee).setBranchId(1).setEvent(EventType.PRICHOD)
                .setOfflineTime(System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000L);
    }
}
