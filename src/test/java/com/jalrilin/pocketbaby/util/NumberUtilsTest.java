/*
 * Checks the number helpers: parsing server strings to int or long, where blank, null, decimal or
 * non-numeric input gives 0, and the mobile-number test of exactly eleven digits starting with 1.
 */
package com.jalrilin.pocketbaby.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberUtilsTest {

	@Test
	public void serverNumbersParseAndAnythingElseIsZero() {
		// Surrounding spaces are trimmed before parsing; "1.5" is not an integer and gives 0.
		assertEquals(12, NumberUtils.toInt(" 12 "));
		assertEquals(0, NumberUtils.toInt(null));
		assertEquals(0, NumberUtils.toInt("1.5"));
		assertEquals(0, NumberUtils.toInt("abc"));
		// A value beyond the int range still parses as a long.
		assertEquals(3600000000L, NumberUtils.toLong("3600000000"));
		assertEquals(0L, NumberUtils.toLong(""));
	}

	@Test
	public void mobileNumbersAreElevenDigitsStartingWithOne() {
		assertTrue(NumberUtils.isMobileNumber("13800000001"));
		assertFalse(NumberUtils.isMobileNumber("23800000001"));
		assertFalse(NumberUtils.isMobileNumber("1380000000"));
		assertFalse(NumberUtils.isMobileNumber("1380000000a"));
		assertFalse(NumberUtils.isMobileNumber(null));
	}
}
