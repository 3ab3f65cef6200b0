/*
 * Describes one extra event attached to an event type: its id, whether it goes before or after
 * that event, and whether its time is "now" or comes from a per-day default table. For custom
 * times the parser in EventType fills the table through setDefaultTime.
 */
package sk.calmetia.enums;

public class ExtraEvent {

	/**
	 * One {hours, minutes} row for each day index 0–7; untouched rows stay at 0:00.
	 */
	int[][] times = new int[8][2];

	private int id = 0;
	Application appl;
	private TimeType ttype;

	public enum Application {BEFORE, AFTER}
	public enum TimeType {NOW, CUSTOM}

	public ExtraEvent(int id, Application appl, TimeType ttype) {
		this.id = id;
		this.appl =  appl;
		this.ttype = ttype;
	}

	public TimeType getTimeType() {
		return ttype;
	}

	public int[] getDefaultTimeForDay(int dayOfWeek) {
		return times[dayOfWeek];
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Method used to set default time for this extra event on a given day
	 * @param time String in format "hh:mm"
	 * @param day if this equals 0, it will set it for all days
	 */
	public void setDefaultTime(String time, int day) {
		String[] parts = time.split(":");
		int hours = Integer.parseInt(parts[0]);
		int minutes = Integer.parseInt(parts[1]);
		// Day 0 writes the same time into all eight rows, including row 0 itself.
		if (day == 0)
			for (int[] dayTime: times) {
				dayTime[0] = hours;
				dayTime[1] = minutes;
			}
		else {
			times[day][0] = hours;
			times[day][1] = minutes;
		}
	}

	public String toString() {
		String ret = "ExtraEvent [id=" + id + ", application=" + appl + "; Time tipe: " + ttype;
		ret += (ttype == TimeType.CUSTOM) ? " ; day times: " : "";
		for (int i = 0; i < times.length && ttype == TimeType.CUSTOM; i++)
			ret += i + "=" + times[i][0] + ":" + times[i][1] + (i == times.length - 1 ? "" : ", ");
		ret += "]";
		return ret;
	}

	/**
	 * The time table is left out of both the hash and equals, so events with different times but
	 * the same id, application and time type compare equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((appl == null) ? 0 : appl.hashCode());
		result = prime * result + id;
		result = prime * result + ((ttype == null) ? 0 : ttype.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ExtraEvent other = (ExtraEvent) obj;
		if (appl != other.appl)
			return false;
		if (id != other.id)
			return false;
		if (ttype != other.ttype)
			return false;
		return true;
	}


}
