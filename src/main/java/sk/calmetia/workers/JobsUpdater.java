/*
 * Keeps the job list current: one daemon timer thread waits five seconds, then on each tick that
 * falls on the configured period starts a new thread asking the application's JobProvider to
 * update from the stored URL and idp. start registers a timer only if none exists, and stop clears
 * the loop flag and the registration, so start can be called again afterwards.
 */
package sk.calmetia.workers;

import java.io.File;

import sk.calmetia.TidoApplication;
import sk.calmetia.data.JobProvider;
import sk.calmetia.util.Logging;

/**
 * Tato trieda ma sluzit na update zoznamu aktualnych zakaziek
 * 
 * 
 */
public class JobsUpdater implements Runnable {

	private static int sleepTimeMinutes = 60;
	private String mainUrl;
	private String idp;
	private static JobsUpdater updater;
	private boolean shouldRun = true;
	private static File jobsFile;

	private JobsUpdater(String mainUrl, String idp) {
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
		Runnable jobUpdateTask = new Runnable() {
			@Override
			public void run() {
				Logging.log("spustenie updatu zakazok.", Logging.FINEST);
				JobProvider jobsProvider = TidoApplication.getTidoApplication().getJobProvider();
				if (jobsProvider != null) {
					jobsProvider.update(mainUrl, idp);
				}
			}
		};

		// kazdu sekundu sa pýtam, ci uplynuli minuty potrebne na spustenie
		// updatu. Updatovanie (načítavanie v novom vlákne) zakazok...
		long sleepTime = 1000;
		long millisecondsSinceStart = 0;
		while (shouldRun) {
			if (millisecondsSinceStart % (sleepTimeMinutes * 60 * 1000) == 0) {
				Logging.log("Spustanie updatu zoznamu zakazok", Logging.FINEST);
				Thread task = new Thread(jobUpdateTask);
				task.setName("JobsUpdateThread");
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

	public static void start(String mainUrl, String idp, File jobsFile) {
		if (updater == null) {
			Logging.log("Spustanie vlakna na update zakazok.", Logging.FINEST);

			updater = new JobsUpdater(mainUrl, idp);
			Thread thread = new Thread(updater);
			thread.setDaemon(true);
			thread.setName("Job update timer thread.");
			thread.start();
			JobsUpdater.jobsFile = jobsFile;
		}
	}

	public static void stop() {
		if (updater != null) {
			updater.shouldRun = false;
			updater = null;
		}
	}

	/**
	 * The new period applies from the next pass and is counted from the timer's start: after
	 * setting 30, refreshes fall on multiples of 1,800,000 ms.
	 */
	public static void setSleepTimeMinutes(int sleepTimeMinutes) {
		JobsUpdater.sleepTimeMinutes = sleepTimeMinutes;
	}
	
	

}
