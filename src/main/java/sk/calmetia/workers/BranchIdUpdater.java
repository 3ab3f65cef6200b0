/*
 * Refreshes the branch id file periodically: start launches a single daemon timer thread that
 * waits about 5 s, then ticks every second and starts a worker thread running
 * BranchProvider.update with the company list and file each time a whole period has elapsed. stop
 * ends the loop and clears the static updater so start can launch a new one.
 */
package sk.calmetia.workers;

import java.io.File;
import java.util.List;

import sk.calmetia.data.BranchProvider;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.util.Logging;

public class BranchIdUpdater implements Runnable
{
	private static int sleepTimeMinutes = 60;
	private static BranchIdUpdater updater;
	private static File branchIdXml;
	private boolean shouldRun = true;
	private List<Company> companyList;

	public BranchIdUpdater(List<Company> c)
	{
		this.companyList = c;
	}

	@Override
	public void run()
	{
		try
		{
			//okolo 5 sekund
			Thread.sleep(5000);
		} catch (InterruptedException e)
		{
		}

		Runnable r = new Runnable()
		{

			@Override
			public void run()
			{
				Logging.log("Spustenie updatu id prevadzok.", Logging.FINEST);
				BranchProvider.update(companyList, BranchIdUpdater.branchIdXml);
			}
		};

		long runtime = 0;
		while (this.shouldRun)
		{

			// runtime counts milliseconds from 0, so the first update starts immediately; with the
			// default 60 minutes one period is 3,600,000 ms, i.e. 3,600 one-second ticks.
			if (runtime % (60 * 1000 * sleepTimeMinutes) == 0)
			{
				Thread t = new Thread(r);
				t.setName("BranchIdUpdateThread");
				t.start();
			}

			try
			{
				Thread.sleep(1000);
			} catch (InterruptedException e)
			{
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			runtime += 1000;
		}
	}

	public static void start(List<Company> c, File bIDxml)
	{

		if (updater == null)
		{
			Logging.log("Spustanie vlakna na update prevadzok.", Logging.FINEST);
			updater = new BranchIdUpdater(c);
			Thread update = new Thread(updater);
			update.setDaemon(true);
			update.setName("Branch id update timer thread.");
			update.start();
			branchIdXml = bIDxml;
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
		BranchIdUpdater.sleepTimeMinutes = sleepTimeMinutes;
	}
}
