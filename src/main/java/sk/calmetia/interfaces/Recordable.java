/*
 * Deprecated contract for a recorded event: its time, event type, photo file, chip identifier and
 * employee, plus two read-only integers exposed by getIDZ and getIDP.
 */
package sk.calmetia.interfaces;

import java.io.File;
import java.util.Calendar;

import sk.calmetia.enums.EventType;
import sk.calmetia.service.models.data.Employee;

/**
 * Rozhranie spravy
 */

@Deprecated
public interface Recordable {
    public Calendar getCas();

    public void setCas(Calendar cas);

    public  EventType getEventType();

    public void setEventType(final EventType eventType);

    public File getFoto();

    public  void setFoto(File foto);

    public int getIDZ();

    public int getIDP();

    public String getChipId();


    public void setCipId(final String chipId);

    public  Employee getEmployee();

    public void setEmployee(Employee employee);
}
