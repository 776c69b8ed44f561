/*
 * Checks the StringUtils helpers that the order forms use. These cover money shown with two
 * decimals, text read as a double with 0 for anything unreadable, the empty and blank tests, emoji
 * detection and whether a picked time today has passed.
 */
package com.pt365.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

/** The price, number and text rules that the order forms rest on. */
public class OrderFormRulesTest {

    @Test
    public void amountsShowTwoDecimalsRoundedHalfUp() {
        // base "12.5" plus help "3" is sent as 15.50; a 3.456 deduction shows as 3.46
        assertEquals("15.50", StringUtils.formatMoney(12.5f + 3f));
        assertEquals("3.46", StringUtils.formatPrice(3.456f));
        // 12.345 shows as 12.35, its trailing 5 rounded up; a negative amount keeps its sign.
        assertEquals("12.35", StringUtils.formatAmount(12.345f));
        assertEquals("0.00", StringUtils.formatFloat(0f));
        assertEquals("-2.00", StringUtils.formatNumber(-2f));
    }

    @Test
    public void coordinatesThatAreNoNumberCountAsZero() {
        // Surrounding spaces are trimmed, while empty, null and non-numeric text all read as 0.
        assertEquals(30.5, StringUtils.toDouble(" 30.5 "), 0);
        assertEquals(0, StringUtils.toDouble(""), 0);
        assertEquals(0, StringUtils.toDouble(null), 0);
        assertEquals(0, StringUtils.parseDouble("abc"), 0);
    }

    @Test
    public void emptyAndBlankTexts() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        // isEmpty is true only for null and "", so a single space is not empty but is blank.
        assertFalse(StringUtils.isEmpty(" "));
        assertTrue(StringUtils.isBlank(" "));
        assertTrue(StringUtils.isNotEmpty("1"));
        assertFalse(StringUtils.hasValue(""));
    }

    @Test
    public void emojiAreFoundInRemarksAndAddresses() {
        assertTrue(StringUtils.containsEmoji("送到门口\uD83D\uDE00"));
        assertTrue(StringUtils.containsEmoji("\u2600"));
        assertFalse(StringUtils.containsEmoji("3号楼2单元 101"));
        assertFalse(StringUtils.containsEmoji(null));
    }

    @Test
    public void aPickedTimeEarlierThanNowIsPast() {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight; each guard skips its check on the one minute where the picked
        // time equals now.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (minutes > 0) {
            assertTrue(StringUtils.isPastTime("今天00:00"));
        }
        if (minutes < 23 * 60 + 59) {
            assertFalse(StringUtils.isPastTime("今天23:59"));
        }
        // A day given with no clock time reads as not past.
        assertFalse(StringUtils.isPastTime("今天"));
    }
}
