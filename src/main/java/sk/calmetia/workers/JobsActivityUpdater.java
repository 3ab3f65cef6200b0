/*
 * Runs one daemon timer thread that, after five seconds, starts a separate thread to refresh job
 * activities through the application's JobActivitiesProvider at once and then every configured
 * period. start creates a timer only when none is registered, and stop clears the flag the loop
 * checks each second and unregisters it. The period is a static field read on each pass.
 */
package sk.calmetia.workers;

import java.io.File;

import sk.calmetia.TidoApplication;
import sk.calmetia.data.JobActivitiesProvider;
import sk.calmetia.util.Logging;

/**
 * Tato trieda ma sluzit na update aktivit zoznamu aktualnych zakaziek
 * 
 * 
 */
public class JobsActivityUpdater implements Runnable {

	private static int sleepTimeMinutes = 60;
	private String mainUrl;
	private String idp;
	private static JobsActivityUpdater updater;
	private boolean shouldRun = true;
	private static File jobsActivityFile;

	private JobsActivityUpdater(String mainUrl, String idp) {
		this.mainUrl = mainUrl;
		this.idp = idp;
	}

	@Override
	public void run() {
		// Pockam 5 sekund
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e1) {
			//ignorujem
		}
		// Task, ktory sa vykoná v samostatnom vlákne
		Runnable activityUpdateTask = new Runnable() {
			@Override
			public void run() {
				Logging.log("spustenie updatu aktivit zakazok.", Logging.FINEST);
				JobActivitiesProvider jobActivitiesProvider = TidoApplication.getTidoApplication().getJobActivitiesProvider();
				if (jobActivitiesProvider != null) {
					jobActivitiesProvider.update(mainUrl, idp);
				}
			}
		};

		// kazdu sekundu sa pýtam, ci uplynuli minuty potrebne na spustenie
		// updatu. Updatovanie (načítavanie v novom vlákne) zakazok...
		long sleepTime = 1000;
		long millisecondsSinceStart = 0;
		while (shouldRun) {
			// With 60 minutes the divisor is 3,600,000 and the counter grows by 1000, so a refresh
			// fires on the first pass and on every 3,600th pass after it; time spent outside sleep
			// is not counted.
			if (millisecondsSinceStart % (sleepTimeMinutes * 60 * 1000) == 0) {
				Logging.log("Spustanie updatu aktivit zoznamu zakazok", Logging.FINEST);
				Thread task = new Thread(activityUpdateTask);
				task.setName("JobsActivityUpdateThread");
				task.start();
			}
			
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException e1) {
				//Ignorujem
			} catch (Exception e) {
				e.printStackTrace();
			}
			millisecondsSinceStart += sleepTime;
		}
	}

	public static void start(String mainUrl, String idp, File jobsActivityFile) {
		if (updater == null) {
			Logging.log("Spustanie vlakna na update aktivit zakazok.", Logging.FINEST);

			updater = new JobsActivityUpdater(mainUrl, idp);
			Thread thread = new Thread(updater);
			thread.setDaemon(true);
			thread.setName("Job activitz update timer thread.");
			thread.start();
			JobsActivityUpdater.jobsActivityFile = jobsActivityFile;
		}
	}

	public static void stop() {
		if (updater != null) {
			// The loop ends within about a second, after its current sleep; a refresh thread
			// already started keeps running.
			updater.shouldRun = false;
			updater = null;
		}
	}

	public static void setSleepTimeMinutes(int sleepTimeMinutes) {
		JobsActivityUpdater.sleepTimeMinutes = sleepTimeMinutes;
	}
	
	

}
