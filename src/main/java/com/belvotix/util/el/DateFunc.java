/*
 * Static date helpers for EL that format the current or a given date by pattern, or return a date
 * for a day offset of -1, all through DateHelper.
 */
package com.belvotix.util.el;

import com.belvotix.helper.DateHelper;

import java.util.Date;

public class DateFunc {
	public static String formatNow(String pattern){
		return DateHelper.format(new Date(), pattern);
	}
	
	public static String formatDate(Date date,String pattern){
		return DateHelper.format(date, pattern);
	}
	
	public static Date yestoday(){
		return DateHelper.nextDays(-1);
	}
	
	public static Date now(){
		return new Date();
	}
}
