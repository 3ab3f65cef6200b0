/*
 * Formats dates as "yyyyMMdd" and times as "HHmm00", where seconds are always written as 00.
 */
package sk.calmetia.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTools {

	private static SimpleDateFormat formatDatum = new SimpleDateFormat(
			"yyyyMMdd");


	/**
	 * 
	 * @return the form "yyyyMMdd" eg. "20060630"
	 */
	public static String formatDate(Date date)
	{
		return formatDatum.format(date);
	}
	
	public static String formatDateAndTime(Calendar calendar)
	{
		Date date =  calendar.getTime();
		// Example: 30 June 2006 14:37:52 gives "20060630 143700".
		return formatDate(date)+" "+formatTime(date);
	}


	public  static String formatTime(Date date) {
		SimpleDateFormat formatTime = new SimpleDateFormat("HHmm00");
		return formatTime.format(date);
	}
}
