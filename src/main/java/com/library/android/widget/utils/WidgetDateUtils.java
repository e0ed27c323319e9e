/*
 * Converts between date strings and Date values with SimpleDateFormat, and does calendar
 * arithmetic and field lookups through java.util.Calendar in the default zone and locale. A new
 * formatter is built on each call. The parsing helpers return null for blank text or text that
 * fails to parse, logging the failure. Time units are chosen by the TYPE_ string constants; an
 * unknown type makes addTime change nothing and getTime return 0.
 */
package com.library.android.widget.utils;

import android.annotation.SuppressLint;

import com.library.android.widget.upgrade.log.WidgetLoger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

@SuppressLint("SimpleDateFormat")
public class WidgetDateUtils {
	public static final String YYYY_MM_DD="yyyy-MM-dd";
	public static final String HH_MM_SS="HH:mm:ss";
	public static final String YYYY_MM_DD_HH_MM_SS="yyyy-MM-dd HH:mm:ss";
	public static final String YYYY_MM_DD_HH_MM="yyyy-MM-dd HH:mm";
	
	public static final String TYPE_DAY="day";
	public static final String TYPE_MONTH="month";
	public static final String TYPE_HOUR="hour";
	public static final String TYPE_MINUTE="minute";
	public static final String TYPE_SECOND="second";
	
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one, so Sunday is index 0.
	 */
	public static final String[] WEEKS={"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
	
	@SuppressLint("SimpleDateFormat")
	public static Date getDateFromStr(String stringDate,String format){
		Date date=null;
		SimpleDateFormat sdf=new SimpleDateFormat(format);
		// Null or blank input skips parsing and yields null.
		if(StringUtils.isNotBlank(stringDate)){
			try {
				date=sdf.parse(stringDate);
			} catch (ParseException e) {
				WidgetLoger.e("WidgetDateUtils", e);
			}
		}
		return date;
	}
	
	/**
	 * 字符串格式化
	 * @param stringDate
	 * @param format
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getStrFromStr(String stringDate,String format){
		String formatedDate=null;
		SimpleDateFormat sdf=new SimpleDateFormat(format);
		if(StringUtils.isNotBlank(stringDate)){
			try {
				// Parses and formats with the same pattern, so the text comes back normalised:
				// with HH:mm:ss, "9:5:3" returns as "09:05:03".
				formatedDate=getStrFromDate(sdf.parse(stringDate),format);
			} catch (ParseException e) {
				WidgetLoger.e("WidgetDateUtils", e);
			}
		}
		return formatedDate;
	}
	
	public static Date getDateFromStr(String stringDate,String format,int timeZone){
		Date date=null;
		SimpleDateFormat sdf=new SimpleDateFormat(format);
		// The offset is appended as whole hours with its sign, so -5 gives "GMT-5" and 8 "GMT+8".
		sdf.setTimeZone(TimeZone.getTimeZone(String.format("GMT%+d", timeZone)));
		if(StringUtils.isNotBlank(stringDate)){
			try {
				date=sdf.parse(stringDate);
			} catch (ParseException e) {
				WidgetLoger.e("WidgetDateUtils", e);
			}
		}
		return date;
	}
	
	public static String getStrFromDate(Date date,String format){
		SimpleDateFormat sdf=new SimpleDateFormat(format);
		// Formats in the default time zone, so a Date from the zone-aware parser prints in local
		// time.
		return date!=null?sdf.format(date):null;
	}
	
	/**
	 * 给指定时间增加时间
	 * @param targetDate 指定时间，时间类型
	 * @param timeType 增加的时间类型
	 * @param addTime 增加的时间量
	 * @return 增加时间后的指定时间
	 */
	public static Date addTime(Date targetDate,String timeType,int addTime){
		Calendar calendar=Calendar.getInstance();
		// The arithmetic happens on a Calendar copy, so targetDate itself is left unchanged.
		calendar.setTime(targetDate);
		if(timeType.equals(TYPE_DAY)){
			calendar.add(Calendar.DAY_OF_MONTH, addTime);
		}else if(timeType.equals(TYPE_MONTH)){
			calendar.add(Calendar.MONTH, addTime);
		}else if(timeType.equals(TYPE_HOUR)){
			calendar.add(Calendar.HOUR_OF_DAY, addTime);
		}else if(timeType.equals(TYPE_MINUTE)){
			// Calendar.add carries into larger fields: adding 90 minutes to 10:45 gives 12:15.
			calendar.add(Calendar.MINUTE, addTime);
		}else if(timeType.equals(TYPE_SECOND)){
			calendar.add(Calendar.SECOND, addTime);
		}
		// An unknown timeType leaves the calendar untouched, so the same instant comes back as a
		// new Date.
		return calendar.getTime();
	}
	
	/**
	 * 获取指定时间的时间分量
	 * @param targetDate 指定时间，时间类型
	 * @param timeType 需要的时间分量
	 * @return 时间分量，类型未知时为0
	 */
	public static int getTime(Date targetDate,String timeType){
		int time=0;
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(targetDate);
		if(timeType.equals(TYPE_DAY)){
			time=calendar.get(Calendar.DAY_OF_MONTH);
		}else if(timeType.equals(TYPE_MONTH)){
			// Calendar.MONTH is zero-based, so January gives 0, the same value returned for an
			// unknown type.
			time=calendar.get(Calendar.MONTH);
		}else if(timeType.equals(TYPE_HOUR)){
			time=calendar.get(Calendar.HOUR_OF_DAY);
		}else if(timeType.equals(TYPE_MINUTE)){
			time=calendar.get(Calendar.MINUTE);
		}else if(timeType.equals(TYPE_SECOND)){
			time=calendar.get(Calendar.SECOND);
		}
		return time;
	}
	
	/**
	 * 获取指定时间所在周的周一
	 * @param targetDate 指定时间
	 * @return 所在周的周一
	 */
	public static Date getMonday(Date targetDate){
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(targetDate);
		// Moves within the calendar's current week, whose first day comes from the default locale,
		// and keeps the time of day; with a Sunday-first week, a Sunday input yields the following
		// Monday.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return calendar.getTime();
	}
	
	/**
	 * 检查指定时间是周几
	 * @param targetDate 指定时间
	 * @return 周几
	 */
	public static String getDayOfWeek(Date targetDate){
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(targetDate);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives the array
		// index.
		return WEEKS[calendar.get(Calendar.DAY_OF_WEEK)-1];
	}
	
	/**
	 * 获取指定时间当月第一天
	 * @param targetDate 指定时间
	 * @return 当月第一天
	 */	
	public static Date getFirstDayOfMonth(Date targetDate){
		Calendar   calendar=Calendar.getInstance(); 
		calendar.setTime(targetDate);
		// Only the day field changes, so the time of day is kept.
		calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		return calendar.getTime();
	}
	
	/**
	 * 获取指定时间的当月天数
	 * @param targetDate 指定时间
	 * @return 当月天数
	 */	
	public static int getDaysOfMonth(Date targetDate){
		Calendar   calendar=Calendar.getInstance(); 
		calendar.setTime(targetDate);
		// Uses the actual maximum for that month and year: for example, 29 for February in a leap
		// year and 28 otherwise.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 判断是否晚于指定日期
	 * @param sourceDate 套用时间
	 * @param targetDate 待检查时间
	 * @return 1 晚 0 一样 -1 早
	 */
	public static int isLaterThan(Date sourceDate,Date targetDate){
		Calendar source=Calendar.getInstance();
		source.setTime(sourceDate);
		Calendar target=Calendar.getInstance();
		target.setTime(targetDate);
		// Calendar.compareTo compares the two instants and gives 1 when source is later, 0 when
		// they are equal and -1 when it is earlier.
		int later=source.compareTo(target);
		return later;
	}

}
