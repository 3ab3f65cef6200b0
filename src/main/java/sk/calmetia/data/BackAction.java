/*
 * Holds a fixed action type plus optional context for returning to a screen: employee, branch id,
 * menu sub-activity, event type, job names and picture handler, each null unless given.
 */
package sk.calmetia.data;

import sk.calmetia.enums.ActionType;
import sk.calmetia.enums.EventType;
import sk.calmetia.enums.MenuAction;
import sk.calmetia.hardware.CachedPictureHandler;
import sk.calmetia.service.models.data.Employee;

public class BackAction {

	/**
	 * Fixed at construction; every other field may be null.
	 */
	private final ActionType action;

	private Employee employee = null;

	private Integer idp = null;

	private MenuAction subActivity = null;

	private String job;

	private String jobActivity;

	/**
	 * Set only through the full constructor; there is no setter.
	 */
	private CachedPictureHandler ph;

	private EventType eventType = null;

	/**
	 * Leaves every other field null, including the picture handler, which nothing can fill later.
	 */
	public BackAction(ActionType action) {
		this.action = action;
	}

	/**
	 * Arguments are stored as given without checks, so any of them may be null.
	 */
	public BackAction(ActionType action, Employee employee, Integer idp,
			MenuAction subActivity, EventType eventType, String job,
			String jobActivity, CachedPictureHandler ph) {
		this.action = action;
		this.employee = employee;
		this.idp = idp;
		this.subActivity = subActivity;
		this.eventType = eventType;
		this.job = job;
		this.jobActivity = jobActivity;
		this.ph = ph;
	}

	/**
	 * @return the eventType
	 */
	public EventType getEventType() {
		return eventType;
	}

	/**
	 * @param eventType
	 *            the eventType to set
	 */
	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	/**
	 * @return the employee
	 */
	public Employee getEmployee() {
		return employee;
	}

	/**
	 * @param employee
	 *            the employee to set
	 */
	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	/**
	 * @return the idp
	 */
	public Integer getIdp() {
		return idp;
	}

	/**
	 * @param idp
	 *            the idp to set
	 */
	public void setIdp(Integer idp) {
		this.idp = idp;
	}

	/**
	 * @return the subActivity
	 */
	public MenuAction getSubActivity() {
		return subActivity;
	}

	/**
	 * @param subActivity
	 *            the subActivity to set
	 */
	public void setSubActivity(MenuAction subActivity) {
		this.subActivity = subActivity;
	}

	/**
	 * @return the action
	 */
	public ActionType getAction() {
		return action;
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

	@Override
	public String toString() {
		// Unset fields print as "null"; each part relies on its own toString.
		return "BackAction [action=" + action + ", employee=" + employee
				+ ", idp=" + idp + ", subActivity=" + subActivity + ", event="
				+ eventType + ", job=" + job + ", jobActivity=" + jobActivity
				+ ", ph=" + ph + "]";
	}
}
