/*
 * Holds one event read from a log: its time, three ids and a photo path. Ordering uses only the
 * time, while equality and hashing use the time and the three ids and ignore the photo path.
 */
package sk.calmetia.scrapping;

import java.util.Calendar;

public class ScrappedEvent implements Comparable<ScrappedEvent> {

    private String employeeId;
    private String branchId;
    private String eventId;
    private String photoPath;
    private Calendar calendar;

    public ScrappedEvent(Calendar calendar, String employeeId, String branchId, String eventId, String photoPath) {
        this.calendar = calendar;
        this.employeeId = employeeId;
        this.branchId = branchId;
        this.eventId = eventId;
        this.photoPath = photoPath;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getBranchId() {
        return branchId;
    }

    public String getEventId() {
        return eventId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    @Override
    public int compareTo(ScrappedEvent o) {
        // Calendar.compareTo compares instants, so two events at the same moment compare as 0 even
        // when equals is false.
        return calendar.compareTo(o.calendar);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScrappedEvent that = (ScrappedEvent) o;

        // Calendar.equals also compares calendar settings such as time zone, so the same instant
        // in two zones counts as unequal. A null field would throw NullPointerException here, but
        // events built by process never have null fields.
        if (!calendar.equals(that.calendar)) return false;
        if (!employeeId.equals(that.employeeId)) return false;
        if (!branchId.equals(that.branchId)) return false;
        return eventId.equals(that.eventId);

    }

    @Override
    public int hashCode() {
        // Combines the same four fields as equals with the usual 31 multiplier, so equal events
        // always get equal hashes.
        int result = calendar.hashCode();
        result = 31 * result + employeeId.hashCode();
        result = 31 * result + branchId.hashCode();
        result = 31 * result + eventId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ScrappedEvent{" +
                "employeeId='" + employeeId + '\'' +
                ", branchId='" + branchId + '\'' +
                ", eventId='" + eventId + '\'' +
                ", photoPath='" + photoPath + '\'' +
                ", calendar=" + calendar +
                '}';
    }
}
