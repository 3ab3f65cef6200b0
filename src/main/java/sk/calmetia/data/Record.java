/*
 * Carries one attendance capture from its inputs (company, photo file, time, job, activity,
 * picture handler, flags for NFC, by-id and confirmed, and network states) to its outputs
 * (employee and event type). `toEvent` converts it into the API `Event` that is sent or stored. It
 * is `Cloneable` without overriding `clone`, so subclass copies such as `FlowModel` are shallow.
 */
package sk.calmetia.data;

import java.io.File;
import java.io.Serializable;
import java.util.Calendar;

import sk.calmetia.TidoApplication;
import sk.calmetia.enums.EventType;
import sk.calmetia.hardware.CachedPictureHandler;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.service.models.data.Employee;
import sk.calmetia.service.models.data.Event;

/**
 * Data Model z API do nasej aplikacie
 */
public class Record implements Serializable, Cloneable {

    // ------------------------- inputy --------------------------------
    protected Company company;
    /**
     * Handed to `Event` as its photo file, which `EventProcessor` later inlines as base64 and
     * deletes once the event is delivered or expired.
     */
    private File photo = null;
    /**
     * When null, `toEvent` leaves the offline time null, and `EventProcessor`'s retention check
     * never expires such an event.
     */
    private Calendar calendar = null;
    /**
     * The job name; `toEvent` also turns it into an order id through the application's job
     * provider.
     */
    private String job = null;
    private String jobActivity = null;
    /**
     * The only thing `hasPhoto` looks at; the `photo` file field plays no part in it.
     */
    private CachedPictureHandler ph = null;
    private boolean containsExtraEvent = false;
    private boolean nfc = false;        //ziskana karta

    private boolean byId = false;

    /**
     * Defaults to true; only `setShouldSend` clears it.
     */
    private boolean shouldSend = true;
    private boolean confirmed = false;
    private String wifiState = null;
    private String mobileDataState = null;

    // ------------------------- outputy --------------------------------
    private Employee employee;
    private EventType eventType;

    public Record() {
    }

    public Record(Employee employee) {
        this.employee = employee;
    }

    public Record(Employee employee, EventType eventType) {
        this.employee = employee;
        this.eventType = eventType;
    }

    public File getPhoto() {
        return photo;
    }

    public void setPhoto(File photo) {
        this.photo = photo;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public Employee getEmployee() {
        return employee;
    }

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public boolean isShouldSend() {
        return shouldSend;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void setShouldSend(boolean shouldSend) {
        this.shouldSend = shouldSend;
    }

    public boolean isContainsExtraEvent() {
        return containsExtraEvent;
    }

    public void setContainsExtraEvent(boolean containsExtraEvent) {
        this.containsExtraEvent = containsExtraEvent;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJobActivity() {
        return jobActivity;
    }

    public void setJobActivity(String jobActivity) {
        this.jobActivity = jobActivity;
    }

    public CachedPictureHandler getPictureHandler() {
        return ph;
    }

    public void setPictureHandler(CachedPictureHandler ph) {
        this.ph = ph;
    }

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public boolean isNfc() {
        return nfc;
    }

    public void setNfc(boolean nfc) {
        this.nfc = nfc;
    }

    /**
     * True only when a handler is set and reports done, even if a photo file is present.
     */
    public boolean hasPhoto() {
        return this.ph != null && this.ph.isDone();
    }

    public String getWifiState() {
        return wifiState;
    }

    public void setWifiState(String wifiState) {
        this.wifiState = wifiState;
    }

    public String getMobileDataState() {
        return mobileDataState;
    }

    public void setMobileDataState(String mobileDataState) {
        this.mobileDataState = mobileDataState;
    }

    public boolean isById() {
        return byId;
    }

    public void setById(boolean byId) {
        this.byId = byId;
    }

    /**
     * With a job set, the employee must not be null, since its branch id is needed to look up the
     * job id that becomes the order id. With no job, the order id stays null.
     */
    public Event toEvent() {
        return new Event().setEmployee(this.employee).setEvent(this.eventType)
                .setOfflineTime(this.calendar == null ? null : this.calendar.getTimeInMillis())
                .setPhotoFile(this.photo).setOrderName(this.job)
                .setOrderId(this.job != null? Integer.valueOf(TidoApplication.getTidoApplication().getJobProvider().getJobId(this.job, this.employee.getBranchId())) : null)
                .setActivityName(this.jobActivity);
    }

    /**
     * Prints only the employee and event type.
     */
    @Override
    public String toString() {
        return "Record{" +
                "employee=" + employee +
                ", event=" + eventType +
                '}';
    }
}
