package sk.calmetia.workers;

import sk.calmetia.enums.EventType;
import sk.calmetia.util.Logging;

public class EventsUpdater implements Runnable {

	private boolean shouldRun = true;
	private static EventsUpdater instance;
	private static Thread eventsUpdateThread;
	private static String mainUrl;

	private EventsUpdater() {

	}

	public static void start(String mainUrl) {
		EventsUpdater.mainUrl = mainUrl;
		// A thread that is still alive is left running; only mainUrl is replaced, and the loop
		// reads it again on its next pass. A thread that stop() has told to end gets a new
		// instance and thread, and ends on the old instance's flag.
		if (eventsUpdateThread == null || !eventsUpdateThread.isAlive() || !instance.shouldRun) {
			if (instance == null || !instance.shouldRun) {
				instance = new EventsUpdater();
			}
			// A new instance starts with true already; set again for clarity.
			instance.shouldRun = true;
			eventsUpdateThread = new Thread(instance);
			eventsUpdateThread.setName("eventsUpdateThread");
			eventsUpdateThread.setDaemon(true);
			eventsUpdateThread.start();
			Logging.getLogger().finest("Spustanie eventsUpdateThread");

		}
	}

	public static void stop() {
		if (eventsUpdateThread == null || !eventsUpdateThread.isAlive()) {
			return;
		}
		instance.shouldRun = false;
		Logging.getLogger().finest("Vypinanie eventsUpdateThread");

		eventsUpdateThread.interrupt();
	}

	@Override
	public void run() {

		// 10 * 60 * 1000 = 600000 ms, so one refresh every ten minutes.
		int sleepTime = 10 * 60 * 1000;
		try {
			Thread.sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// stop() interrupts either sleep, so the flag is checked at once rather than after up to
		// ten minutes.
		while (shouldRun) {
			EventType.updateFromUrl(mainUrl);
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e) {
				e.printStackTrace();

			}
		}
	}
}
