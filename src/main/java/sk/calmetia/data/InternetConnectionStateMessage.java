package sk.calmetia.data;

/**
 * Posted (sticky) on the EventBus after each connection check: whether the server is reachable.
 */
public class InternetConnectionStateMessage {
	private boolean online;

	public InternetConnectionStateMessage(boolean online) {
		this.online = online;
	}

	public boolean isOnline() {
		return online;
	}

	@Override
	public String toString() {
		return "InternetConnectionStateMessage{" +
				"online=" + online +
				'}';
	}
}
