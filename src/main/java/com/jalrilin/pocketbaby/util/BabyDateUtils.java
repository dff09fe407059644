/*
 * Date and time helpers built on SimpleDateFormat, Calendar and java.util.Date: they format
 * timestamps and date fields, convert and compare date strings, count days between dates, and
 * build the age text shown for a baby. Parse failures are mostly caught, so callers get a fallback
 * such as an empty string, 0 or an empty set instead of an exception. buildAgeText uses
 * compareDates, daysBetween and daysInMonth together. formatBabyAge rounds a day count from
 * daysBetween into months through formatNumberToInt. The class has no fields, and each method
 * creates its own formatter, so no state is shared between calls.
 */
package com.jalrilin.pocketbaby.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.jalrilin.pocketbaby.obj.BabyListObj;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 与日期相关的工具类
 */

@SuppressLint("SimpleDateFormat")
public class BabyDateUtils {
	/**
	 * Format timestamp 时间戳转时间
	 * 
	 * @param timeStamp
	 * @return
	 */
	public static String formatTimestamp(long timeStamp, String format_s) {
		// Returns an empty string for a negative timestamp or an empty pattern. timeStamp is in
		// epoch milliseconds and is formatted in the default time zone with Chinese locale
		// symbols.
		String result = "";

		if (timeStamp >= 0L && !TextUtils.isEmpty(format_s)) {
			SimpleDateFormat format = new SimpleDateFormat(format_s, Locale.CHINA);
			Date date = new Date(timeStamp);
			result = format.format(date);
		}

		return result;
	}

	/**
	 * Format date fields to string
	 * 
	 * @param format_s
	 *            - the format you need, like "yyyy-MM-dd"
	 * @param full_year
	 *            full year
	 * @param month
	 *            month, which is less than 12
	 * @param date
	 *            dayOfMonth
	 * @param hour
	 *            hourOfDay
	 * @param min
	 *            minute
	 * @param sec
	 *            second
	 * @return
	 */
	public static String formatDate(String format_s, int full_year, int month, int date, int hour, int min,
			int sec) {
		String result = "";
		Date datetime = null;
		// Any exception, such as an invalid pattern, leaves the result as an empty string.
		try {
			SimpleDateFormat format = new SimpleDateFormat(format_s, Locale.CHINA);

			// The year is offset by 1900 and month is zero-based (0 is January), as this Date
			// constructor expects. Out-of-range fields roll over, so month 12 of 2014 becomes
			// January 2015.
			datetime = new Date(full_year - 1900, month, date, hour, min, sec);
			result = format.format(datetime);
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * 将原时间格式转换为目标时间格式
	 * 
	 * @param date
	 *            - like 2014-01-03
	 * @param sourceFormat：原格式，如yyyy-MM-dd hh:mm:ss
	 * @param targetFormat：目标格式
	 * @return
	 */
	public static String convertDateFormat(String date, String sourceFormat, String targetFormat) {
		// Returns "" when date or targetFormat is empty, or when date does not match sourceFormat.
		// For example, "2014-01-03" with "yyyy-MM-dd" converted to "MM/dd" gives "01/03".
		String result = "";

		if (!TextUtils.isEmpty(date) && !TextUtils.isEmpty(targetFormat)) {
			SimpleDateFormat source = new SimpleDateFormat(sourceFormat, Locale.CHINA);
			SimpleDateFormat target = new SimpleDateFormat(targetFormat, Locale.CHINA);

			try {
				Date sourceDate = source.parse(date);
				result = target.format(sourceDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 当前时间到某个时间之间的时间差
	 * 
	 * @param date
	 *            - like 2014-01-03 10:29:30
	 * @param pattern
	 *            - yyyy-MM-dd HH:mm:ss
	 * @return 毫秒时间差
	 */
	public static long millisUntil(String date, String pattern) {
		// The result is positive while the parsed moment is still ahead of now, negative once it
		// has passed, and 0 if the string cannot be parsed.
		DateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		long millisUntilFinish = 0L;
		try {
			Date endDate = format.parse(date);
			millisUntilFinish = endDate.getTime() - System.currentTimeMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return millisUntilFinish;
	}

	/**
	 * 比较两个日期： 大：1 小：-1 相等：0
	 * 
	 * @param date1
	 * @param date1_pattern
	 * @param date2
	 * @param date2_pattern
	 * @return
	 */
	public static int compareDates(String date1, String date1_pattern, String date2, String date2_pattern) {
		// 0 is also returned when any argument is empty or either string fails to parse, so
		// callers cannot tell that case apart from equal dates. Each date has its own pattern:
		// "2014-01-03" as "yyyy-MM-dd" against "2014/01/02" as "yyyy/MM/dd" yields 1.
		int result = 0;

		if (!TextUtils.isEmpty(date1) && !TextUtils.isEmpty(date2) && !TextUtils.isEmpty(date1_pattern)
				&& !TextUtils.isEmpty(date2_pattern)) {
			try {
				SimpleDateFormat dataformat1 = new SimpleDateFormat(date1_pattern, Locale.CHINA);
				SimpleDateFormat dataformat2 = new SimpleDateFormat(date2_pattern, Locale.CHINA);

				Date convertDate1 = dataformat1.parse(date1);
				Date convertDate2 = dataformat2.parse(date2);

				if (convertDate1.after(convertDate2)) {
					result = 1;
				} else if (convertDate1.before(convertDate2)) {
					result = -1;
				}
			} catch (Exception e) {

			}
		}

		return result;
	}

	/**
	 * 获取星期
	 * 
	 * @param date
	 * @return
	 */
	public static String getChineseWeekday(String date) {
		String week = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			// If the string does not parse, the calendar keeps the current time, and the current
			// weekday is used.
			c.setTime(format.parse(date));
		} catch (ParseException e) {

		}

		// Only one of the seven checks can match, so week holds a single name, for example 星期五 for
		// "2014-01-03".
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			week += "星期日";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
			week += "星期一";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
			week += "星期二";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
			week += "星期三";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
			week += "星期四";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
			week += "星期五";
		}
		if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
			week += "星期六";
		}

		return week;
	}

	/**
	 * 日期之间相隔的天数
	 * 
	 * @param fromDate
	 * @param toDate
	 * @return
	 */
	public static long daysBetween(String fromDate, String toDate) {

		// Both strings must be in "yyyy-MM-dd" form.
		SimpleDateFormat formator = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = null;
		try {
			startDate = formator.parse(fromDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		Date endDate = null;
		try {
			endDate = formator.parse(toDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The millisecond difference is divided by one day and truncated toward zero. "2014-01-01"
		// to "2014-01-31" gives 30, and swapping the arguments gives -30.
		Calendar cal = new GregorianCalendar();
		Calendar cal2 = new GregorianCalendar();
		cal.setTime(startDate);
		cal2.setTime(endDate);
		// 获得相间天数
		long days = (cal2.getTimeInMillis() - cal.getTimeInMillis()) / (24 * 60 * 60 * 1000);
		return days;
	}

	/**
	 * 发布多少之前
	 * 
	 * @param publishEpoch
	 *            已经过去的秒数
	 * @return 格式化的时间
	 */
	public static String formatRelativeTime(String publishEpoch) {
		String result = "";

		// publishEpoch is a decimal count of elapsed seconds; a non-numeric string throws
		// NumberFormatException.
		long publishInSeconds = Long.parseLong(publishEpoch);

		if (publishInSeconds < 0) {
			result = "";
		} else {
			// Only the largest non-zero unit is shown. 3725 seconds splits into 1 h, 2 min and 5 s
			// and gives "1小时前"; 125 gives "2分钟前"; 0 gives "0秒前".
			int hoursAgo = (int) (publishInSeconds / 3600);
			int minutesAgo = (int) ((publishInSeconds - hoursAgo * 3600) / 60);
			int secondsAgo = (int) (publishInSeconds - (hoursAgo * 3600) - (minutesAgo * 60));
			if (hoursAgo > 0) {
				result = hoursAgo + "小时前";
			} else if (minutesAgo > 0) {
				result = minutesAgo + "分钟前";
			} else {
				result = secondsAgo + "秒前";
			}
		}

		return result;
	}

	/**
	 * 返回当月的天数
	 * 
	 * @param year
	 * @param month
	 * @return
	 */
	private static int daysInMonth(long year, int month) {
		// month is a zero-based index into this table, so 1 is February; values outside 0..11
		// throw ArrayIndexOutOfBoundsException.
		int[] daysInMonths = new int[] { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		// && binds tighter than ||, which gives the Gregorian rule: 2016 and 2000 are leap years,
		// 1900 is not.
		if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
			// 是闰年
			daysInMonths[1]++;
		}
		return daysInMonths[month];
	}

	/**
	 * 根据毫秒获取格式化的时间
	 * 
	 * @param timeMs
	 * @return
	 */
	public static String formatDuration(final int timeMs) {
		// Any sub-second remainder is dropped.
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		final StringBuilder mFormatBuilder = new StringBuilder();
		final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

		mFormatBuilder.setLength(0);

		// Hours appear only when non-zero: 3725000 ms gives "1:02:05" and 65000 ms gives "01:05".
		// Minutes wrap at 60 only because the hours take the rest.
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : mFormatter
				.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * 获取通知提醒的唯一标识
	 * 
	 * @return 标识集合
	 */
	public static Set<String> getReminderKeys(BabyListObj baby, String remindflag) {
		// The set stays empty when baby is null.
		Set<String> keys = new HashSet<String>();

		String[] eachDate = null;
		String babyBirthday_sex = null;
		if (baby != null) {
			// babydate must have at least three '-' separated parts; "2014-01-03" becomes the
			// prefix "2014_01_03".
			eachDate = baby.getBabydate().split("-");
			babyBirthday_sex = eachDate[0] + "_" + eachDate[1] + "_" + eachDate[2];
		}

		if (baby != null) {
			// The baby's own remind flag adds two birthday keys, one ending in its sex value and
			// one ending in the literal 2. If the sex value is 2, the set keeps just one.
			if ("1".equals(baby.getRemindflag())) {
				keys.add(babyBirthday_sex + "_" + baby.getBabysex()); // 宝宝生日提醒
				keys.add(babyBirthday_sex + "_" + 2);
			}
			
			// The message (S) and dynamic (D) keys need both the remindflag argument and the
			// baby's own flag to be "1".
			if ("1".equals(remindflag)) {
				if ("1".equals(baby.getMessageflag())) {
					keys.add("S" + baby.getBabyid()); // 留言
				}
				
				if ("1".equals(baby.getDynamicflag())) {
					keys.add("D" + baby.getBabyid()); // 宝宝动态
				}
			}
		}

		return keys;
	}

	/**
	 * 创建年龄的显示格式
	 *
	 * @return
	 */
	public static SpannableStringBuilder buildAgeText(String createtime, String birthday, int templateId) {
		// Returns an empty builder when either string is empty. Otherwise only the part before the
		// first space of each string is used.
		SpannableStringBuilder spanText = null;
		if (!TextUtils.isEmpty(createtime) && !TextUtils.isEmpty(birthday)) {
			spanText = new SpannableStringBuilder("");
			createtime = createtime.split(" ")[0];
			birthday = birthday.split(" ")[0];
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date createDate = null, birthdayDate = null;
			try {
				createDate = sdf.parse(createtime);
				birthdayDate = sdf.parse(birthday);
			} catch (Exception e) {

			}

			// compareDates returns 1 when createtime is later than birthday. That case prints 出生前,
			// then daysBetween(birthday, createtime), then 天. The white span starts at index 3,
			// right after the three-character prefix, so it colours only the digits.
			if (compareDates(createtime, "yyyy-MM-dd", birthday, "yyyy-MM-dd") == 1) { // 出生前
				String sDays = daysBetween(birthday, createtime) + "";
				spanText.append("出生前");
				spanText.append(sDays + "");
				spanText.append("天");
				if (templateId != 1) spanText.setSpan(new ForegroundColorSpan(Color.WHITE), 3, sDays.length() + 3,
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			} else { // 出生后
				// Otherwise the difference runs from createtime to the day after birthday, so
				// equal dates give "1天".
				Calendar c = new GregorianCalendar();
				c.setTime(birthdayDate);
				c.add(Calendar.DATE, 1); // create day included
				Date end = c.getTime();

				// 5年10个月30天之类的
				int start_year = createDate.getYear(), end_year = end.getYear();
				int start_month = createDate.getMonth(), end_month = end.getMonth();
				int start_day = createDate.getDate(), end_day = end.getDate();
				int result_year = end_year - start_year, result_month = end_month - start_month,
						result_day = end_day - start_day;
				// Example: createtime 2014-01-20 and birthday 2015-03-05 give end 2015-03-06 and
				// raw differences of 1 year, 2 months and -14 days. Borrowing January 2014's 31
				// days makes 17 days and 1 month, so the text is "1岁1个月17天".
				if (result_day < 0) {
					result_day += daysInMonth(createDate.getYear() + 1900, createDate.getMonth());
					result_month--;
				}
				if (result_month < 0) {
					result_month += 12;
					result_year--;
				}
				// "0天" is written only when no component is positive.
				if (result_year <= 0 && result_month <= 0 && result_day <= 0) { // equals
					spanText.append("0");
					spanText.append("天");
					if (templateId != 1) spanText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 1,
							Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				} else {
					// startIndex is where the next number starts. Each number is followed by a
					// 1-character unit (岁 or 天) or the 2-character 个月, which is why it advances by
					// length+1 or length+2. With templateId 1 no spans are set, and startIndex is
					// not used.
					int startIndex = 0;
					if (result_year > 0) {
						spanText.append(result_year + "");
						spanText.append("岁");
						if (templateId != 1) {
							spanText.setSpan(new ForegroundColorSpan(Color.WHITE), startIndex, (result_year + "")
									.length() + startIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
							startIndex += (result_year + "").length() + 1;
						}
					}
					if (result_month > 0) {
						spanText.append("" + result_month);
						spanText.append("个月");
						if (templateId != 1) {
							spanText.setSpan(new ForegroundColorSpan(Color.WHITE), startIndex, (result_month + "")
									.length() + startIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
							startIndex += (result_month + "").length() + 2;
						}
					}
					if (result_day > 0) {
						spanText.append("" + result_day);
						spanText.append("天");
						if (templateId != 1) {
							spanText.setSpan(new ForegroundColorSpan(Color.WHITE), startIndex, (result_day + "")
									.length() + startIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
							startIndex += (result_day + "").length() + 1;
						}
					}
				}
			}
		} else {
			spanText = new SpannableStringBuilder();
		}

		return spanText;
	}
	
	/**
	 * 按照format格式化小数，并转换为int返回
	 * 
	 * @param value
	 * @param format
	 * @return
	 */
	public static int formatNumberToInt(double value, String format) {
		// DecimalFormat rounds half-even by default, so with "#" 1.5 becomes "2" and 2.5 also
		// becomes "2". The resulting string is then passed to NumberUtils.toInt.
		DecimalFormat decimalFormat = new DecimalFormat(format);
		return NumberUtils.toInt(decimalFormat.format(value));
	}
	
	/**
	 * 返回格式化的宝宝年龄
	 * 
	 * @param birthday
	 * @param createtime
	 * @param now
	 * @return
	 */
	public static String formatBabyAge(String birthday, String createtime, String now, String formatStr) {
		String formatedAge = "";

		// 计算月龄
		int month_age = formatNumberToInt(daysBetween(birthday, createtime) * 1.0 / 30.42, "#");
		// Months are the days from daysBetween divided by 30.42. Year and month then use
		// truncating division, so a month_age of -2 gives year 0 and month -2.
		int year = month_age / 12;
		int month = month_age % 12;

		// For example, 400 days is about 13.15 months, formatted as 13, and shown as "1岁1个月". A
		// month_age of 12 shows "1岁", because a zero month is left out.
		if (month_age >= 0) {
			if (year > 0) {
				formatedAge += year + "岁";
				if (month > 0) {
					formatedAge += month + "个月";
				}
			} else {
				if (month > 0) {
					formatedAge += month + "个月";
				} else {
					formatedAge += "0" + "个月";
				}
			}
		} else {
			formatedAge += "出生前";

			// Before birth, the month count is shown only when month_age is from -1 to -10; -2
			// gives "出生前2个月", while -11 or less prints just "出生前".
			if (year == 0 && month >= -10) {
				formatedAge += Math.abs(month) + "个月";
			}
		}

		return formatedAge;
	}
}
