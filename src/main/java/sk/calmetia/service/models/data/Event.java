/*
 * Models a clock event posted as JSON to the event endpoint. Gson sends only non-transient fields,
 * so the Employee, File and EventType objects travel as the ids and path that setEmployee,
 * setPhotoFile and setEvent copy out. getEvent and getPhotoFile rebuild those objects when only
 * the ids or path are present.
 */
package sk.calmetia.service.models.data;

import com.google.gson.annotations.SerializedName;

import java.io.File;

import sk.calmetia.enums.EventType;

public class Event {

    /**
     * Transient, so Gson neither writes nor reads it; only employeeId and branchId reach the
     * server.
     */
    private transient Employee employee;

    @SerializedName("center_id")
    private int branchId;

    @SerializedName("employee_id")
    private int employeeId;

    @SerializedName("event_id")
    private int eventId;

    /**
     * When left null it is omitted from the JSON, because the Gson built by the factory does not
     * serialize nulls; the same holds for the other object fields, while the primitive ints are
     * always sent, as 0 when unset.
     */
    @SerializedName("offline_time")
    private Long offlineTime;

    @SerializedName("photo")
    private String photo;

    @SerializedName("chip_id")
    private String chipId;

    @SerializedName("pin")
    private String pin;

    @SerializedName("order_id")
    private Integer orderId;

    @SerializedName("order_name")
    private String orderName;

    @SerializedName("activity_name")
    private String activityName;

    @SerializedName("photo_path")
    private String photoPath;

    private transient File photoFile;

    private transient EventType event;

    @SerializedName("error_language")
    private String errorLanguage = "SK";

    public Employee getEmployee() {
        return employee;
    }

    /**
     * When only photoPath is set, a new File is built from it on each call and not stored.
     */
    public File getPhotoFile() {
        if (photoFile == null && photoPath != null) {
            return new File(photoPath);
        }

        return photoFile;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public Event setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
        return this;
    }

    /**
     * Keeps the absolute path so the photo location survives serialization; a null file clears
     * photoFile but leaves photoPath as it was.
     */
    public Event setPhotoFile(File photoFile) {
        this.photoFile = photoFile;

        if (photoFile != null) {
            this.photoPath = photoFile.getAbsolutePath();
        }

        return this;
    }

    /**
     * Copies the id and branch from the employee, so a null employee throws NullPointerException;
     * later setEmployeeId or setBranchId calls can make them differ from the employee.
     */
    public Event setEmployee(Employee employee) {
        this.employee = employee;
        this.employeeId = employee.getId();
        this.branchId = employee.getBranchId();
        return this;
    }

    /**
     * Prefers the stored enum, otherwise looks up eventId when it is positive, returning null for
     * 0 or less without caching the result. setEventId does not clear a stored enum, so that enum
     * still wins.
     */
    public EventType getEvent() {
        EventType event = this.event;
        if (event == null) {
            if (eventId > 0) {
                event = EventType.getUdalost(eventId);
            }
        }

        return event;
    }

    /**
     * A null argument throws NullPointerException after clearing the stored enum, leaving eventId
     * unchanged.
     */
    public Event setEvent(EventType event) {
        this.event = event;
        this.eventId = event.getId();
        return this;
    }

    public int getBranchId() {
        return branchId;
    }

    public Event setBranchId(int branchId) {
        this.branchId = branchId;
        return this;
    }

    public int getEventId() {
        return eventId;
    }

    public Event setEventId(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public Event setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
        return this;
    }

    public String getChipId() {
        return chipId;
    }

    public Event setChipId(String chipId) {
        this.chipId = chipId;
        return this;
    }

    public Long getOfflineTime() {
        return offlineTime;
    }

    public Event setOfflineTime(Long offlineTime) {
        this.offlineTime = offlineTime;
        return this;
    }

    public String getPhoto() {
        return photo;
    }

    public Event setPhoto(String photo) {
        this.photo = photo;
        return this;
    }

    public String getPin() {
        return pin;
    }

    public Event setPin(String pin) {
        this.pin = pin;
        return this;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public Event setOrderId(Integer orderId) {
        this.orderId = orderId;
        return this;
    }

    public String getOrderName() {
        return orderName;
    }

    public Event setOrderName(String orderName) {
        this.orderName = orderName;
        return this;
    }

    public String getActivityName() {
        return activityName;
    }

    public Event setActivityName(String activityName) {
        this.activityName = activityName;
        return this;
    }

    public String getErrorLanguage() {
        return errorLanguage;
    }

    public Event setErrorLanguage(final String errorLanguage) {
        this.errorLanguage = errorLanguage;
        return this;
    }

    /**
     * The photo entry shows photoPath, not the photo field.
     */
    @Override
    public String toString() {
        return "Event{" +
                "branchId=" + branchId +
                ", eventId=" + eventId +
                ", employeeId=" + employeeId +
                ", offlineTime=" + offlineTime +
                ", photo='" + photoPath + "'" +
                '}';
    }
}
