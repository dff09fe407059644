/*
 * Checks the date helpers used for baby ages and times: age text in years, months and days or
 * before birth, relative times, durations, day counts, date comparison and conversion, weekday
 * names, and the reminder keys built from a baby's flags. Each test feeds fixed dates or numbers
 * and compares exact output strings.
 */
package com.jalrilin.pocketbaby.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrilin.pocketbaby.obj.BabyListObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BabyDateUtilsTest {

	@Test
	public void agesCountYearsMonthsAndDaysOrDaysBeforeBirth() {
		// (birthday, today): today itself counts as a day of age
		assertEquals("1岁2个月4天", BabyDateUtils.buildAgeText("2014-01-01", "2015-03-04", 1).toString());
		assertEquals("1天", BabyDateUtils.buildAgeText("2014-01-01", "2014-01-01", 1).toString());
		// 2014-01-31 to 2014-02-28 counts as a full month even though February is shorter.
		assertEquals("1个月1天", BabyDateUtils.buildAgeText("2014-01-31", "2014-02-28", 1).toString());
		assertEquals("出生前10天", BabyDateUtils.buildAgeText("2014-01-11", "2014-01-01", 1).toString());
		assertEquals("", BabyDateUtils.buildAgeText("", "2014-01-01", 1).toString());
		// formatBabyAge drops the days, so nine days old is "0个月", and a birthday three months
		// ahead reads as before birth.
		assertEquals("1岁2个月", BabyDateUtils.formatBabyAge("2014-01-01", "2015-03-05", null, null));
		assertEquals("0个月", BabyDateUtils.formatBabyAge("2014-01-01", "2014-01-10", null, null));
		assertEquals("出生前3个月", BabyDateUtils.formatBabyAge("2014-04-01", "2014-01-01", null, null));
	}

	@Test
	public void relativeTimesAndDurations() {
		// The argument is seconds and only the largest unit is shown: 3725 is 1 h 2 min 5 s, so
		// "1小时前"; a negative value gives empty text.
		assertEquals("1小时前", BabyDateUtils.formatRelativeTime("3725"));
		assertEquals("2分钟前", BabyDateUtils.formatRelativeTime("125"));
		assertEquals("5秒前", BabyDateUtils.formatRelativeTime("5"));
		assertEquals("", BabyDateUtils.formatRelativeTime("-1"));
		// The argument is milliseconds: 3725000 is 1:02:05, while 65000 under an hour drops the
		// hours and pads minutes to "01:05".
		assertEquals("1:02:05", BabyDateUtils.formatDuration(3725000));
		assertEquals("01:05", BabyDateUtils.formatDuration(65000));
		// 2016 is a leap year, so February 1 to March 3 is 29 + 2 = 31 days.
		assertEquals(31, BabyDateUtils.daysBetween("2016-02-01", "2016-03-03"));
		assertEquals(-1, BabyDateUtils.compareDates("2014-01-01", "yyyy-MM-dd", "2014-01-02", "yyyy-MM-dd"));
		// An unparseable date makes the comparison return 0, and conversion returns empty text.
		assertEquals(0, BabyDateUtils.compareDates("bad", "yyyy-MM-dd", "2014-01-02", "yyyy-MM-dd"));
		assertEquals("星期三", BabyDateUtils.getChineseWeekday("2026-12-09"));
		assertEquals("", BabyDateUtils.convertDateFormat("bad", "yyyy-MM-dd", "MM-dd"));
		assertEquals("12-09", BabyDateUtils.convertDateFormat("2026-12-09", "yyyy-MM-dd", "MM-dd"));
	}

	@Test
	public void reminderKeysFollowTheBabysFlags() {
		BabyListObj baby = new BabyListObj();
		baby.setBabydate("2014-05-06");
		baby.setBabysex("1");
		baby.setBabyid("7");
		baby.setRemindflag("1");
		baby.setMessageflag("1");
		baby.setDynamicflag("0");
		// With remind and message flags on and dynamic off, three keys result: two from the
		// birthday with underscores and suffixes _1 and _2, plus "S" and the baby id; a second
		// argument of "0" gives two keys, and a null baby none.
		Set<String> keys = BabyDateUtils.getReminderKeys(baby, "1");
		assertEquals(3, keys.size());
		assertTrue(keys.contains("2014_05_06_1") && keys.contains("2014_05_06_2") && keys.contains("S7"));
		assertEquals(2, BabyDateUtils.getReminderKeys(baby, "0").size());
		assertTrue(BabyDateUtils.getReminderKeys(null, "1").isEmpty());
	}
}
