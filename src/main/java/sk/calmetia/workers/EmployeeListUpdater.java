/*
 * Refreshes the employee list file periodically: start launches one daemon timer thread that waits
 * about 5 s, then ticks every 2 s and starts a worker thread calling EmployeesProvider.update
 * whenever a whole period has elapsed. stop ends the loop and clears the static updater so start
 * can launch a new one.
 */
package sk.calmetia.workers;

import java.io.File;
import java.util.List;

import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.util.Logging;

public class EmployeeListUpdater implements Runnable
{
	private static int sleepTimeMinutes = 60;
	private static EmployeeListUpdater updater;
	private boolean shouldRun = true;
	List<Company> companyList;
	private File zamXmlFile;
	private EmployeeListUpdateErrorCallback mCallback;

	public interface EmployeeListUpdateErrorCallback
	{
		void onEmployeeUpdateError();
	}

	public EmployeeListUpdater(List<Company> c, File f, EmployeeListUpdateErrorCallback callback)
	{
		this.companyList = c;
		this.zamXmlFile = f;
		this.mCallback = callback;
	}

	@Override
	public void run()
	{
		//okolo 5 sekund
		try
		{
			
			Thread.sleep(5000);
		} catch (InterruptedException e)
		{
		}

		Runnable r = new Runnable()
		{

			@Override
			public void run()
			{
				Logging.log("spustenie updatu zoznamu zamestnancov.", Logging.FINEST);
				try
				{
					
					EmployeesProvider.update(companyList, zamXmlFile);
				} catch (NullPointerException e)
				{
					// Runs on the worker thread and needs a non-null callback; any other exception
					// is only printed.
					mCallback.onEmployeeUpdateError();
					e.printStackTrace();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		};

		long runtime = 0;
		while (this.shouldRun)
		{
			

			// runtime grows by 2000 per tick from 0, so the first update starts at once; any whole
			// number of minutes is a multiple of 2000 ms, e.g. 60 minutes = 1,800 ticks.
			if (runtime % (60 * 1000 * sleepTimeMinutes) == 0)
			{
				Thread t = new Thread(r);
				t.setName("EmployeeListUpdateThread");
				// Non-daemon, unlike the timer thread, so a running update keeps the JVM alive
				// until it finishes.
				t.setDaemon(false);
				t.start();
			}

			try
			{
				Thread.sleep(2000);
			} catch (InterruptedException e)
			{
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			runtime += 2000;
		}
	}

	public static void start(List<Company> c, File f, EmployeeListUpdateErrorCallback callback)
	{
		if (updater == null)
		{
			Logging.log("Spustanie vlakna na update zoznamu zamestnancov.", Logging.FINEST);
			updater = new EmployeeListUpdater(c, f, callback);
			Thread update = new Thread(updater);
			update.setDaemon(true);
			update.setName("Employee list update timer thread.");
			update.start();
		}
	}

	public static void stop()
	{
		if (updater != null)
		{
			updater.shouldRun = false;
			updater = null;
		}
	}

	public static void setSleepTimeMinutes(int sleepTimeMinutes)
	{
		EmployeeListUpdater.sleepTimeMinutes = sleepTimeMinutes;
	}
}
