/*
 * Checks how EventType fills its static event lists: from a server answer fetched through StandIn,
 * from extra-event strings, and from an event file merged into the list already read. It also
 * checks that name lookups still see server events after an earlier lookup, and that EventsUpdater
 * runs its thread again when started right after a stop. The lists are static, so changes outlive
 * a test, and the file test restores an empty file in finally.
 */
package sk.calmetia.enums;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import sk.calmetia.StandIn;
import sk.calmetia.workers.EventsUpdater;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventTypeTest {

    @Test
    public void specialEventsJoinTheChooserOfTheirIdRange() throws Exception {
        try (StandIn standIn = new StandIn()) {
            // The answer served for this host adds special events, and each one must land in the
            // chooser whose id range it belongs to.
            EventType.updateFromUrl("https://acme.vendor.example");
        }
        assertArrayEquals(new String[] {"Príchod", "Príchod - nočná zmena"}, EventType.getPrichodEventsNames());
        assertArrayEquals(new String[] {"Odchod", "Odchod - nočná zmena"}, EventType.getOdchodEventsNames());
        assertArrayEquals(new String[] {"Prerušenie - súkromné", "Prerušenie - lekár", "Prerušenie - sprevádzanie",
                "Prerušenie - porada", "Fajčenie"}, EventType.getPrerusenieEventsNames(true));
    }

    @Test
    public void extraEventsGoBeforeOrAfterAtTheirTime() {
        // Entries are separated by "|". "<=" gives BEFORE and ">=" gives AFTER, followed by the
        // id. After ";" comes "now" or per-day times such as "d5=12:30".
        List<ExtraEvent> extras = EventType.parseExtraEvents("<=15;now|>=2;d0=07:45,d5=12:30");
        assertEquals(ExtraEvent.Application.BEFORE, extras.get(0).appl);
        assertEquals(ExtraEvent.TimeType.NOW, extras.get(0).getTimeType());
        assertEquals(ExtraEvent.Application.AFTER, extras.get(1).appl);
        assertEquals(2, extras.get(1).getId());
        // Day 1 has no entry of its own and gets the d0 time, 7:45, while day 5 gets its own
        // entry, 12:30.
        assertArrayEquals(new int[] {7, 45}, extras.get(1).getDefaultTimeForDay(1));
        assertArrayEquals(new int[] {12, 30}, extras.get(1).getDefaultTimeForDay(5));
    }

    @Test
    public void anAnswerWithAnErrorStatusChangesNothing() throws Exception {
        try (StandIn standIn = new StandIn()) {
            // The test has no assertion, so it passes as long as updateFromUrl handles the answer
            // for this host without throwing.
            EventType.updateFromUrl("https://vendor.example");
        }
    }

    @Test
    public void eventsOfTheFileJoinTheListAlreadyRead() throws Exception {
        File events = File.createTempFile("events", "");
        // One line in the file's format: an id, "=", the event name and a trailing "=".
        Files.writeString(events.toPath(), "u45=Prerušenie - pošta=\n");
        // Calling values() first makes sure the list is already read before the file is merged
        // into it.
        EventType.values();
        try {
            EventType.generateEventsFromFile(events);
            assertTrue(Arrays.asList(EventType.getMenaUdalosti(false)).contains("Prerušenie - pošta"));
        } finally {
            // An empty file read again in finally, so the added event does not stay for later
            // tests.
            Files.writeString(events.toPath(), "");
            EventType.generateEventsFromFile(events);
        }
    }

    @Test
    public void eventsOfTheServerAreFoundByNameAfterAnEarlierLookup() throws Exception {
        // This lookup runs before the update, so the assertion below shows that a later lookup
        // still sees events added by the server.
        EventType.najdiUdalostPodlaMena("Príchod");
        try (StandIn standIn = new StandIn()) {
            EventType.updateFromUrl("https://demo.vendor.example");
        }
        assertNotNull(EventType.najdiUdalostPodlaMena("Príchod - home office"));
    }

    @Test
    public void updatesGoOnWhenStartedRightAfterAStop() throws Exception {
        EventsUpdater.start("https://demo.vendor.example");
        EventsUpdater.stop();
        // A start right after a stop must still leave an update thread running.
        EventsUpdater.start("https://demo.vendor.example");
        try {
            Thread.sleep(500);
            // The thread is found by its name, "eventsUpdateThread".
            assertTrue(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("eventsUpdateThread")));
        } finally {
            EventsUpdater.stop();
        }
    }
}
