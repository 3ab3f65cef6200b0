/*
 * ORMLite entity for the "attendance_backup" table, where each row is one attendance event of an
 * employee at a branch. It is Serializable so it can be passed as an Intent extra to
 * BackupDbService. The full constructor takes the event code and name from EventType and turns the
 * raw times into display strings. The column-name constants are what the service's update and
 * cleanup queries use.
 */
package sk.calmetia.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import sk.calmetia.enums.EventType;

@DatabaseTable(tableName = "attendance_backup")
public class BackupDbModel implements Serializable {

    /**
     * Pattern yields two-digit day and month, four-digit year, then 24-hour hours and minutes, in
     * the device's default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd. MM. yyyy HH:mm");

    /**
     * Assigned by the database on insert; stays 0 on an object that has not been stored.
     */
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField
    private String event;

    @DatabaseField
    private String name;

    /**
     * Display form of time2, set only by the full constructor and never parsed back.
     */
    @DatabaseField
    private String time;

    @DatabaseField
    private String branch;

    /**
     * Branch id; with idz, eventId and time2 it forms the match key for updates.
     */
    @DatabaseField(columnName = "idp")
    private int idp;

    @DatabaseField(columnName = "idz")
    private int idz;

    @DatabaseField(columnName = "eventId")
    private int eventId;

    /**
     * Raw event time in milliseconds; used both to match updates and to pick rows for retention
     * cleanup.
     */
    @DatabaseField( columnName = "time2")
    private long time2;

    @DatabaseField
    private String job;

    @DatabaseField
    private String job2;

    @DatabaseField
    private boolean offline;

    /**
     * Stored as a formatted string and stays null unless the constructor receives a positive time
     * or the setter is used.
     */
    @DatabaseField(columnName = "offlineUpdate")
    private String offlineUpdate;

    @DatabaseField
    private String company;

    @DatabaseField(columnName = "note")
    private String note;

    @DatabaseField
    private String field;

    @DatabaseField
    private String photoPath;

    /**
     * These values must equal the columnName values above, since the service builds its queries
     * from them. Renaming a column means changing both.
     */
    public static final String EVENT_ID = "eventId";
    public static final String EMPLOYEE_ID = "idz";
    public static final String OFFLINE_TIME = "time2";
    public static final String BRANCH_ID = "idp";
    public static final String OFFLINE_UPDATE_TIME = "offlineUpdate";
    public static final String NOTE = "note";

    /**
     * No-argument constructor that ORMLite needs to build objects from rows it reads.
     */
    public BackupDbModel(){
    }

    public BackupDbModel(String company, int branchId, int employeeId, EventType eventType, String employeeName, long utcTime, String branch, String job, String job2, boolean offline, String note, String field, long offlineUpdate,  String photoPath) {
        this.company = company;
        this.idp = branchId;
        this.idz = employeeId;
        // eventType is dereferenced here, so it must not be null.
        this.eventId = eventType.ciselnaReprezentacia();
        this.event = eventType.getMeno();
        this.name = employeeName;
        this.time2 = utcTime;
        this.branch = branch;
        this.note = note;
        this.job = job;
        this.job2 = job2;
        this.offline = offline;
        this.field = field;
        this.photoPath = photoPath;

        // One Calendar turns the millis into a Date and is then reused for offlineUpdate.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(utcTime);
        this.time = dateFormat.format(calendar.getTime());

        // A zero or negative value leaves offlineUpdate null rather than formatting the epoch.
        if(offlineUpdate > 0){
            calendar.setTimeInMillis(offlineUpdate);
            this.offlineUpdate = dateFormat.format(calendar.getTime());
        }
    }

    public long getId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public int getIdp() {
        return idp;
    }

    public int getIdz() {
        return idz;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEvent() {
        return event;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public long getTime2() {
        return time2;
    }

    public String getBranch() {
        return branch;
    }

    public String getNote() {
        return note;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJob2() {
        return job2;
    }

    public void setJob2(String job2) {
        this.job2 = job2;
    }

    public String getOfflineUpdate() {
        return offlineUpdate;
    }

    public void setOfflineUpdate(String offlineUpdate) {
        this.offlineUpdate = offlineUpdate;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public String toString() {
        // Printed for each row when the retention cleanup logs the list it is about to delete.
        return "BackupDbModel{" +
                "id=" + id +
                ", time='" + time + '\'' +
                ", event='" + event + '\'' +
                ", name='" + name + '\'' +
                ", branch='" + branch + '\'' +
                ", idp=" + idp +
                ", idz=" + idz +
                ", eventId=" + eventId +
                ", time2=" + time2 +
                ", job='" + job + '\'' +
                ", job2='" + job2 + '\'' +
                ", offline=" + offline +
                ", offlineUpdate='" + offlineUpdate + '\'' +
                ", company='" + company + '\'' +
                ", note='" + note + '\'' +
                ", field='" + field + '\'' +
                ", photoPath='" + photoPath + '\'' +
                '}';
    }
}
