/*
 * Pins down the form checks of RegexUtils, the version comparison of VersionUtils and the date
 * helpers of DateUtil with fixed inputs, covering null input and boundary lengths.
 */
package com.priretia.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.priretia.base.utils.DateUtil;
import com.priretia.base.utils.RegexUtils;
import com.priretia.base.utils.VersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;

/**
 * Input checks of the sign-in screens (RegexUtils), the update check (VersionUtils) and the dates the screens
 * show (DateUtil).
 */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {

    @Test
    public void mobileIsElevenDigitsStartingWithOne() {
        // Eleven digits starting with 1 pass; ten digits, a leading 2, a letter or null fail.
        assertTrue(RegexUtils.isMobileSimple("13800000001"));
        assertFalse(RegexUtils.isMobileSimple("1380000000"));
        assertFalse(RegexUtils.isMobileSimple("23800000001"));
        assertFalse(RegexUtils.isMobileSimple("1380000000a"));
        assertFalse(RegexUtils.isMobileSimple(null));
    }

    @Test
    public void passwordIsSixToSixteenLettersOrDigits() {
        // Lengths of 6 and 16 pass and 5 and 17 fail; an underscore fails even within that range.
        assertTrue(RegexUtils.isPassword("abc123"));
        assertTrue(RegexUtils.isPassword("Abcdef1234567890"));
        assertFalse(RegexUtils.isPassword("abc12"));
        assertFalse(RegexUtils.isPassword("Abcdef12345678901"));
        assertFalse(RegexUtils.isPassword("abc_123"));
        assertFalse(RegexUtils.isPassword(null));
    }

    @Test
    public void newerVersionComparesSegmentsAsNumbers() {
        // Returns 1 when the second version is newer: 2 < 10 as numbers makes 1.10.0 newer even
        // though "10" sorts before "2" as text; 1.2 equals 1.2.0, so a missing segment counts as
        // 0.
        assertEquals(1, VersionUtils.compareVersions("1.2.9", "1.10.0"));
        assertEquals(-1, VersionUtils.compareVersions("2.0", "1.9.9"));
        assertEquals(0, VersionUtils.compareVersions("1.2", "1.2.0"));
    }

    @Test
    public void serverTimesAreReformatted() throws ParseException {
        assertEquals("2024-05-01", DateUtil.formatDateString("2024-05-01 08:30:00.000", "yyyy-MM-dd"));
        // A date-only input gains midnight, "长期" passes through unchanged, and 08:30 plus 2 hours
        // gives 10:30.
        assertEquals("2024-05-01 00:00:00", DateUtil.formatDateString("2024-05-01", "yyyy-MM-dd HH:mm:ss"));
        assertEquals("2024年05月01日", DateUtil.getChineseDateString("2024-05-01 08:30:00"));
        assertEquals("长期", DateUtil.getChineseDateString("长期"));
        assertEquals("2024-05-01 10:30:00",
                DateUtil.getNewFormatDateString(DateUtil.addHours("2024-05-01 08:30:00", 2)));
    }

    @Test
    public void countdownsAndRemainingTime() {
        // 90061000 ms is 90061 s, that is 25 h 1 min 1 s, so hours are not wrapped at 24.
        assertEquals("25:01:01", DateUtil.getCountTimeByLong(90061000L));
        // The gaps of 1 day 2 h 3 min and of 5 min 59 s drop their seconds, so the second gives
        // "5分"; an end before the start gives an empty string.
        assertEquals("1天2小时3分", DateUtil.getDatePoor("2024-05-01 10:00:00", "2024-05-02 12:03:00"));
        assertEquals("5分", DateUtil.getDatePoor("2024-05-01 10:00:00", "2024-05-01 10:05:59"));
        assertEquals("", DateUtil.getDatePoor("2024-05-01 10:00:00", "2024-05-01 09:00:00"));
    }
}
