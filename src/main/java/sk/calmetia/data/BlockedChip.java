/*
 * Pairs a chip id with its creation time; equality and hash use only the id, so a set holds one
 * entry per chip whatever its time.
 */
package sk.calmetia.data;

import java.util.Date;

public class BlockedChip {
	
	private final String chipId;
	private final Date activityTime;
	
	public BlockedChip(String chipId) {
		this.chipId = chipId;
		this.activityTime = new Date();
	}
	
	public static int secondsFromCreation(BlockedChip bc) {
		Date now = new Date();
		// Truncates to whole seconds: 1999 ms elapsed gives 1.
		return (int)((now.getTime() - bc.activityTime.getTime()) / 1000);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((chipId == null) ? 0 : chipId.hashCode());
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
		BlockedChip other = (BlockedChip) obj;
		// Two null ids count as equal.
		if (chipId == null) {
			if (other.chipId != null)
				return false;
		} else if (!chipId.equals(other.chipId))
			return false;
		return true;
	}

}
