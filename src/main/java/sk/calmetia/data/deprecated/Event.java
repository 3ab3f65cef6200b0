/*
 * Deprecated chip event record for the Recordable interface, tying a time, an optional photo, a
 * chip id and an event type to an employee. The employee and branch ids are read from the
 * employee, so getIDZ, getIDP and toString all need it set.
 */
package sk.calmetia.data.deprecated;

import java.io.File;
import java.util.Calendar;

import sk.calmetia.enums.EventType;
import sk.calmetia.interfaces.Recordable;
import sk.calmetia.service.models.data.Employee;
import sk.calmetia.util.TimeTools;

@Deprecated
public class Event implements Recordable {
	private Calendar cas;

	private File foto;
	private String cipId;
	private EventType eventType;
	private Employee employee;

	public Event() {

	}

	public Event(Calendar time, File foto, String chipId, EventType eventType, Employee employee) {
		this.cas = time;
		this.foto = foto;
		this.cipId = chipId;
		this.eventType = eventType;
		this.employee = employee;
	}

	/**
	 * Leaves foto null; the no-argument constructor leaves every field null.
	 */
	public Event(Calendar time, String chipId, EventType eventType, Employee employee) {
		this.cas = time;
		this.cipId = chipId;
		this.eventType = eventType;
		this.employee = employee;
	}

	@Override
	public Calendar getCas() {
		return cas;
	}

	@Override
	public void setCas(Calendar cas) {
		this.cas = cas;
	}

	@Override
	public String getChipId() {
		return cipId;
	}

	@Override
	public void setCipId(String cipId) {
		this.cipId = cipId;
	}

	@Override
	public File getFoto() {
		return foto;
	}

	@Override
	public void setFoto(File foto) {
		this.foto = foto;
	}

	@Override
	public EventType getEventType() {
		return eventType;
	}

	@Override
	public void setEventType(EventType eventType) {
		this.eventType = eventType;
	}

	@Override
	public Employee getEmployee() {
		return employee;
	}

	@Override
	public void setEmployee(Employee employee) {
		this.employee = employee;
	}

	@Override
	public String toString() {
		// Formats the time through TimeTools and prints only the employee id, not the whole
		// employee.
		return "Čipová udalosť{čas=" + TimeTools.formatDateAndTime(this.cas) + ", čipID=" + this.cipId
				+ ", udalosť=" + eventType + ", zamestnanec="
				+ employee.getId() + "}";
	}

	@Override
	public int getIDZ() {
		return employee.getId();
	}

	@Override
	public int getIDP() {
		// The branch id comes from the employee, not from anything stored on the event itself.
		return employee.getBranchId();
	}

}
