/*
 * Carries one long time value, fixed by the constructor and read through getTime.
 */
package sk.calmetia.data;

public class TimeUpdateMessage {
	long time;

	public TimeUpdateMessage(long time) {
		this.time = time;
	}

	public long getTime() {
		return time;
	}
}
