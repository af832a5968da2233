/*
 * Plain JUnit tests of DateUtils, with no Robolectric. They cover day keys, relative day names,
 * truncation to the minute with month and day formatting, whether a calendar lies within a range,
 * and printNow writing the time to standard error in a form parseDateTime reads back. Times come
 * from default-zone Calendar instances, so every check follows local time.
 */
package com.fenridex.gjmz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

    /** MainActivity's once-a-day VIP check compares day keys: equal within a local day, not across midnight. */
    @Test
    public void dayKeyChangesAtLocalMidnightOnly() {
        Calendar day = Calendar.getInstance();
        // Sets 00:00:01, and later 23:59:01, on the same day; the seconds stay at 1. Two minutes
        // after the later time is 00:01:01 on the next day.
        day.set(2026, Calendar.MARCH, 4, 0, 0, 1);
        long morning = day.getTimeInMillis();
        day.set(Calendar.HOUR_OF_DAY, 23);
        day.set(Calendar.MINUTE, 59);
        long night = day.getTimeInMillis();
        assertEquals("2026-03-04", DateUtils.formatDayMillis(morning));
        assertEquals(DateUtils.formatDayMillis(morning), DateUtils.formatDayMillis(night));
        assertNotEquals(DateUtils.formatDayMillis(night), DateUtils.formatDayMillis(night + 2 * 60 * 1000));
    }

    /** The lifestyle list labels times relative to today. */
    @Test
    public void relativeDateNamesTodayAndYesterday() {
        // Today is labelled with 今天, a space, and then the time.
        Date now = new Date();
        assertTrue(DateUtils.formatRelativeDate(now).startsWith("今天 "));
        Calendar yesterday = Calendar.getInstance();
        // The same clock time one calendar day back.
        yesterday.add(Calendar.DATE, -1);
        assertTrue(DateUtils.formatRelativeDate(yesterday.getTime()).startsWith("昨天 "));
    }

    /** A time keeps its month, day, hour and minute; mid-morning lies in a morning range (1), early morning before it (0). */
    @Test
    public void truncatesToMonthDayMinuteAndPlacesATimeInItsRange() {
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.MARCH, 4, 9, 30, 15);
        // 09:30:15 loses its seconds and formats as "03-04 09:30".
        assertEquals("03-04 09:30", DateUtils.formatMonthDayMinute(DateUtils.truncateToMonthDayMinute(time.getTimeInMillis())));
        // Clones keep the date, minute and seconds, so the range runs from 08:30:15 to 12:30:15.
        // 09:30:15 lies inside it (1); moving to 07:30:15 puts it before the start (0).
        Calendar start = (Calendar) time.clone();
        start.set(Calendar.HOUR_OF_DAY, 8);
        Calendar end = (Calendar) time.clone();
        end.set(Calendar.HOUR_OF_DAY, 12);
        assertEquals(1, DateUtils.isCalendarInRange(start, time, end));
        time.set(Calendar.HOUR_OF_DAY, 7);
        assertEquals(0, DateUtils.isCalendarInRange(start, time, end));
    }

    @Test
    public void printNowPrintsTheCurrentTime() {
        // Saves System.err and restores it in finally, so a failing call cannot leave later output
        // redirected.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            DateUtils.printNow(null);
        } finally {
            System.setErr(err);
        }
        // Parses the trimmed output and requires it to be within 5 seconds of the clock.
        long printed = DateUtils.parseDateTime(out.toString().trim()).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - printed) < 5000);
    }
}
