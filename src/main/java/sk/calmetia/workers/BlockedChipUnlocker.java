package sk.calmetia.workers;

import java.util.LinkedList;

import sk.calmetia.data.BlockedChip;

public class BlockedChipUnlocker implements Runnable
{
	private static BlockedChipUnlocker unlocker;
	private static Thread thread;
	private boolean shouldRun = true;
	private final LinkedList<BlockedChip> list;
	
	BlockedChipUnlocker(LinkedList<BlockedChip> l)
	{
		this.list = l;
	}
	
	@Override
	public void run()
	{
		while (shouldRun)
		{
			
			// Iterates over a copy so that removing from the list inside the loop does not throw
			// ConcurrentModificationException. The list is shared with the callers' threads, so it
			// is used under its own lock.
			synchronized (this.list)
			{
				for (BlockedChip b: (LinkedList<BlockedChip>) this.list.clone())
				{
					// With a pass every 2 s, a chip stays blocked up to about 2 s beyond the 10 s
					// limit.
					if (BlockedChip.secondsFromCreation(b)>10)
					{
						this.list.remove(b);
						System.out.println("Blocked chip ulocked.");
					}
				}
			}
			try
			{
				Thread.sleep(2000);
			} catch (InterruptedException e)
			{
				//prerusenie spanku sa ignoruje, beh riadi shouldRun
			}
		}
	}
	
	/* **************** */
	/* STATIC METHODS   */
	/* **************** */

	public static void startBlockedChipUnlocker(LinkedList<BlockedChip> l)
	{
		unlocker = new BlockedChipUnlocker(l);
		thread = new Thread(unlocker);
		thread.setDaemon(true);
		thread.setName("BlockedChipUnlocker Thread");
		thread.start();
		unlocker.shouldRun = true;
	}

	public static void stopBlockedChipUnlocker()
	{
		if (unlocker != null)
		{
			unlocker.shouldRun = false;
		}
		if (thread != null && thread.isAlive())
		{
			thread.interrupt();
		}
	}

	/**
	 * Requires startBlockedChipUnlocker to have been called first; otherwise unlocker is null.
	 * Matching uses BlockedChip.equals on a new instance built from the tag.
	 */
	public static boolean isTagBlocked(String tag)
	{
		BlockedChip bc = new BlockedChip(tag);
		synchronized (unlocker.list)
		{
			return
					unlocker.list.contains(bc);
		}
	}
	
	public static void blockTagTemporary(String tag)
	{
		BlockedChip chip = new BlockedChip(tag);
		synchronized (unlocker.list)
		{
			unlocker.list.add(chip);
		}
	}	
	
	
}
