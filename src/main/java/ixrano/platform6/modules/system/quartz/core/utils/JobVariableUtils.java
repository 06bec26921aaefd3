/*
 * Helpers for job variables: parsing a text value into a typed value, zero-padding month and day
 * numbers, finding quarter bounds for a zero-based month, and formatting dates as yyyyMMdd.
 */
package ixrano.platform6.modules.system.quartz.core.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.springframework.util.StringUtils;

public class JobVariableUtils {

	/**
	 * 
	 * 按数据类型把变量值转换为目标类型的值
	 * 
	 */
	public static Object parseVariable(String value, String dataType, Date currentDate) {
		// Null, empty or whitespace-only values are returned unchanged without parsing.
		if (!StringUtils.hasText(value)) {
			return value;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		try {
			// An unknown data type returns the text unchanged. Parse failures, such as "4.2" as
			// Integer, are wrapped in a RuntimeException that names the type and the value.
			Object obj = value;
			if (dataType.equals("Integer")) {
				obj = new Integer(value);
			} else if (dataType.equals("Long")) {
				obj = new Long(value);
			} else if (dataType.equals("Float")) {
				obj = new Float(value);
			}else if(dataType.equals("Date")){
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd"); 
				obj = format.parse(value);
			}

			return obj;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new RuntimeException("格式化数据出错,目标数据类型[" + dataType + "],格式化值为[" + value + "]", ex);
		}

	}

	public static String getMonth(int month) {
		// Takes a zero-based month, so 0 gives "01" and 11 gives "12".
		month = month+1;//月份从1开始
		if (month < 10) {
			return "0" + month;
		} else {
			return month + "";
		}
	}
	public static String getDay(int day) {
		if (day < 10) {
			return "0" + day;
		} else {
			return day + "";
		}
	}
	
	public static int getFirstMonthOfSeason(int currentMonth) {
		
		// Month 7 gives 6 here and 8 from getLastMonthOfSeason. Months 12 and -1 map one quarter
		// beyond the year, to 12..14 and -3..-1.
		if (currentMonth >= 12) {
			return 12;
		}
		if (currentMonth >= 9) {
			return 9;
		}
		if (currentMonth >= 6) {
			return 6;
		}
		if (currentMonth >= 3) {
			return 3;
		}
		if (currentMonth >= 0) {
			return 0;
		} else {
			return -3;
		}
	}
	
	public static int getLastMonthOfSeason(int currentMonth ) {
		if (currentMonth >= 12) {
			return 14;
		}
		if (currentMonth >= 9) {
			return 11;
		}
		if (currentMonth >= 6) {
			return 8;
		}
		if (currentMonth >= 3) {
			return 5;
		}
		if (currentMonth >= 0) {
			return 2;
		} else {
			return -1;
		}
	}
	
	
	/**
	 * 日期格式化
	 */
	public static String dateFormat(Date date){
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(date);
	} 
}
