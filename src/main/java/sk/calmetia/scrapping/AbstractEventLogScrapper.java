/*
 * Turns raw log text into ScrappedEvent objects by running a subclass regex over it and reading
 * named groups from each match. findEvents delegates to process. Subclasses choose the pattern and
 * whether the time comes from an epoch-millisecond group or from a printed date parsed into a
 * Calendar.
 */
package sk.calmetia.scrapping;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractEventLogScrapper implements EventLogScrapper {

    /**
     * Captures six numbers in the order day, month, year, hour, minute, second. The lazy gaps skip
     * separators such as dots and spaces, and only optional whitespace may sit between year and
     * hour.
     */
    private Pattern datePattern = Pattern.compile("(\\d+).*?(\\d+).*?(\\d+)\\s*?(\\d+):(\\d+):(\\d+)");

    @Override
    public List<ScrappedEvent> findEvents(String data) {
        return process(data);
    }

    /**
     * Each match yields one event, in text order, and text with no match gives an empty list. The
     * pattern must define groups event, eid and bid, plus calendar or date to suit
     * hasUnixTimeStamp; otherwise Matcher.group throws IllegalArgumentException.
     */
    List<ScrappedEvent> process(String data) {
        Matcher matcher = getEntryPattern().matcher(data);
        List<ScrappedEvent> entries = new LinkedList<>();
        while (matcher.find()) {
            String eventId = matcher.group("event");
            String employeeId = matcher.group("eid");
            String branchId = matcher.group("bid");
            // Stays empty when the pattern has no photo group.
            String photoPath = "";
            try {
                photoPath = matcher.group("photo");
            } catch (IllegalArgumentException e) {
                //ignoring because online logs have no photo group
            }

            Calendar calendar;
            if (hasUnixTimeStamp()) {
                String timeString = matcher.group("calendar");
                calendar = Calendar.getInstance();
                // The digits are epoch milliseconds, and Long.parseLong throws
                // NumberFormatException if they exceed the long range.
                calendar.setTimeInMillis(Long.parseLong(timeString));
            } else {
                String time = matcher.group("date");
                calendar = getCalendarFromTimeString(time);
            }
            ScrappedEvent scrappedEvent = new ScrappedEvent(calendar, employeeId, branchId, eventId, photoPath);
            entries.add(scrappedEvent);
        }
        return entries;
    }

    private Calendar getCalendarFromTimeString(String time) {
        Matcher matcher = datePattern.matcher(time);
        if (matcher.find()) {
            String day = matcher.group(1);
            String month = matcher.group(2);
            String year = matcher.group(3);
            String hour = matcher.group(4);
            String minute = matcher.group(5);
            String second = matcher.group(6);
            return createCalendar(year, month, day, hour, minute, second);
        }
        // The exception escapes process and stops the whole scan, discarding events already found.
        throw new IllegalArgumentException("String doesn't contain time in valid format");
    }

    private Calendar createCalendar(String year, String month, String day, String hour, String minute, String second) {
        // Starts from the current time; the printed date has no milliseconds, so they are cleared.
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so out-of-range values roll over instead of failing; for
        // example, a printed day 32 moves into the next month.
        calendar.set(Calendar.YEAR, Integer.parseInt(year));
        calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);//Because months are indexed from 0
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
        calendar.set(Calendar.MINUTE, Integer.parseInt(minute));
        calendar.set(Calendar.SECOND, Integer.parseInt(second));
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    abstract Pattern getEntryPattern();

    abstract boolean hasUnixTimeStamp();
}
