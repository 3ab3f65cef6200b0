/*
 * One daemon thread per start polls every 5 s how long it has been since lastUserInteractionTime
 * and, when a threshold is crossed, posts a new window brightness to the UI thread, recording the
 * level in lastChange so each level is applied once. userInteractionDetected refreshes the
 * timestamp and undoes any dimming. All state is static and shared by both threads under the
 * instance monitor.
 */
package sk.calmetia.workers;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import sk.calmetia.animation.AnimationActivity;
import sk.calmetia.util.Logging;

/**
 * Dims the screen in steps after 30, 60 and 90 s without interaction and opens AnimationActivity
 * after 2 minutes; userInteractionDetected restores the preferred brightness.
 */
public class DisplayDimmer implements Runnable
{
	private static long lastUserInteractionTime;
	private static float userPreferredBrightness = 100;
	private static Activity activity;
	private static DisplayDimmer instance;
	private static Thread dimmerThread;
	private static boolean running;
	private static LastChange lastChange = LastChange.NONE;
	private static boolean brightnessModified;

	enum LastChange
	{
		NONE, CAT_1, CAT_2, CAT_3, CAT_4
	}

	private DisplayDimmer()
	{
	}

	@Override
	public void run()
	{
		// A thread that start() has replaced ends, even when running is true again.
		while (running && instance == this)
		{
			long current = System.currentTimeMillis();
			// Same monitor as in userInteractionDetected (instance), so a reset cannot interleave with a
			// brightness step.
			synchronized (this)
			{
				long uninterrupted = current - lastUserInteractionTime;
				Float finalBrightness = null;
				// Thresholds are tested from the longest down, so one tick picks only the highest
				// level reached; with the 5 s sleep a level takes effect up to about 5 s after its
				// threshold.
				if (uninterrupted > 1000 * 120) // 2 minuty
				{
				    if (lastChange!=LastChange.CAT_4)
					{
						lastChange = LastChange.CAT_4;
						Intent i = new Intent(activity, AnimationActivity.class);
                        // With userPreferredBrightness -1 (window default) this is 1 - 0.8 = 0.2,
                        // passed to AnimationActivity and also applied to this window below.
                        finalBrightness = (-1 * userPreferredBrightness) - ((userPreferredBrightness / -5) * 4);
						i.putExtra("brightness", finalBrightness.floatValue());
						try
						{
							activity.startActivity(i);
						} catch (Exception e)
						{
						}
					}
				}
				else if (uninterrupted > 1000 * 90) // 90 sekund
				{
					if (lastChange != LastChange.CAT_3)
					{
						finalBrightness = (-1 * userPreferredBrightness) - ((userPreferredBrightness / -5) * 4);
						lastChange = LastChange.CAT_3;
					}
				}
				else if (uninterrupted > 1000 * 60) // 60 sekund
				{
					if (lastChange != LastChange.CAT_2)
					{
						// For -1 this gives 1 - 2/3 ≈ 0.33, and CAT_1 gives 1 - 0.5 = 0.5, so the
						// screen steps 0.5, 0.33, 0.2.
						finalBrightness = (-1 * userPreferredBrightness) - ((userPreferredBrightness / -3) * 2);
						lastChange = LastChange.CAT_2;
					}
				}
                else if (uninterrupted > 1000 * 30) // 30 sekund
				{
					if (lastChange != LastChange.CAT_1)
					{
						finalBrightness = (-1 * userPreferredBrightness) - (userPreferredBrightness / -2);
						lastChange = LastChange.CAT_1;
					}
				}
				if (finalBrightness != null)
				{
					// Set on the polling thread so the next userInteractionDetected knows to
					// restore the preferred value; interactions before any dimming leave the
					// window untouched.
					brightnessModified = true;
					final float brightness = finalBrightness;
					activity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
							lp.screenBrightness = brightness;
							activity.getWindow().setAttributes(lp);
						}
					});
				}
			}
			try
			{
				Thread.sleep(5000);
			} catch (InterruptedException e)
			{
				// prerusenie pri vypinani vlakna, beh riadi running
			}
		}
	}

	public static void userInteractionDetected()
	{
		if (instance != null && activity != null)
		{
			synchronized (instance)
			{
				lastUserInteractionTime = System.currentTimeMillis();
				// Without dimming only the timestamp moves; otherwise the restore is posted and
				// lastChange returns to NONE so every level can be applied again after the next
				// idle period.
				if (brightnessModified)
				{
					brightnessModified = false;

					activity.runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
							lp.screenBrightness = userPreferredBrightness;
							activity.getWindow().setAttributes(lp);
						}
					});
					lastChange = LastChange.NONE;
				}
			}
		}
	}

	public static synchronized void start(Activity a)
	{
		if (dimmerThread == null || !dimmerThread.isAlive())
		{
			activity = a;
			running = true;
			instance = new DisplayDimmer();
			lastUserInteractionTime = System.currentTimeMillis();
			// The field starts at 100 as a not-yet-read marker, so only the first start reads the
			// window's screenBrightness; the read runs later on the UI thread, and later starts
			// keep the stored value.
			if (userPreferredBrightness > 99)
			{
				//zisti aktualny jas obrazovky
				final Activity act = a;
				a.runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						userPreferredBrightness = act.getWindow().getAttributes().screenBrightness;
					}
				});
			}
			dimmerThread = new Thread(instance);
			dimmerThread.setName("DisplayDimmerThread");
			dimmerThread.setDaemon(true);
			Logging.getLogger().finest("Zapnutie vlakna na upravu jasu obrazovky.");
			dimmerThread.start();
		}
	}

	/**
	 * Nastavi jas podla prefencii uzivatela,
	 */
	public static void setUserPreferredBrightness(final Activity act)
	{
		if (userPreferredBrightness < 0)
		{
			act.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					WindowManager.LayoutParams lp = act.getWindow().getAttributes();
					lp.screenBrightness = userPreferredBrightness;
					act.getWindow().setAttributes(lp);
				}
			});
		}
	}

	public static synchronized void stop()
	{
		// The thread leaves its loop once running is false; interrupt cuts its 5 s sleep short,
		// and clearing dimmerThread lets the next start create a new instance.
		running = false;
		if (dimmerThread != null && dimmerThread.isAlive())
		{
			try
			{
				dimmerThread.interrupt();
			} catch (Exception e)
			{
			}
		}
		Logging.getLogger().finest("Vypnutie vlakna na upravu jasu obrazovky.");
		dimmerThread = null;
	}
}
