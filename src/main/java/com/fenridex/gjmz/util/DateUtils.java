/*
 * Static date helpers that turn Date values and millisecond timestamps into fixed text patterns,
 * parse such text back, shift dates by calendar fields and compare clock times held as "HH:mm"
 * strings or Calendars. Every pattern is one shared SimpleDateFormat, and each method that uses
 * one locks on that instance, because SimpleDateFormat keeps mutable parse state. The private
 * format and parse helpers set the common null rules: a null Date formats to "", and null, empty
 * or unparsable text parses to null. Truncation methods work by formatting to a coarser pattern
 * and parsing the text back. All results use the JVM's default time zone and locale.
 */
package com.fenridex.gjmz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Shared formatter for "yyyy-MM-dd". Like every formatter field below, it is used only inside
     * a synchronized block on itself, so any new caller must lock the same instance before calling
     * format or parse.
     */
    private final static SimpleDateFormat dayFormat = createFormat("yyyy-MM-dd");

    private final static SimpleDateFormat monthDayFormat = createFormat("MM-dd");

    private final static SimpleDateFormat yearMonthFormat = createFormat("yyyy-MM");

    private final static SimpleDateFormat dateTimeFormat = createFormat("yyyy-MM-dd HH:mm:ss");

    private final static SimpleDateFormat timeFormat = createFormat("HH:mm:ss");

    private final static SimpleDateFormat minuteFormat = createFormat("yyyy-MM-dd HH:mm");

    private final static SimpleDateFormat monthDayMinuteFormat = createFormat("MM-dd HH:mm");

    private final static SimpleDateFormat hourMinuteFormat = createFormat("HH:mm");

    private final static SimpleDateFormat minuteSecondFormat = createFormat("mm:ss");

    private final static SimpleDateFormat compactFormat = createFormat("yyyyMMdd-HHmm");

    private final static SimpleDateFormat monthDaySecondFormat = createFormat("MM-dd HH:mm:ss");

    /**
     * The pattern puts literal CJK unit characters between the fields, so it renders the clock
     * time of an instant in the default zone, not the length of a duration.
     */
    private final static SimpleDateFormat chineseTimeFormat = createFormat("HH小时mm分ss秒");

    /**
     * Output is eight date digits, a hyphen and four time digits; parseCompact reads the same
     * layout back.
     */
    public static String formatCompact(Date time) {
        synchronized (compactFormat) {
            return format(time, compactFormat);
        }
    }

    /**
     * Returns the Monday of the week that contains date, shifted by weekFlag whole weeks, with the
     * time of day unchanged. Which week a date belongs to follows the default locale's first day
     * of week, so with a Sunday-first locale a Sunday input yields the following day.
     */
    public static Date getMonday(Date date, int weekFlag) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // 将日期增加weekFlag*7，表明要取的是下周（0是这周，负数是本周及以前,正数是未来）
        cal.add(Calendar.WEEK_OF_YEAR, weekFlag);
        return cal.getTime();
    }

    /**
     * Same steps as getMonday with Tuesday as the target day; weekFlag 1 gives the Tuesday one
     * week after the one in date's week.
     */
    public static Date getTuesday(Date date, int weekFlag) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        // 将日期增加weekFlag*7，表明要取的是下周（0是这周，负数是本周及以前,正数是未来）
        cal.add(Calendar.WEEK_OF_YEAR, weekFlag);
        return cal.getTime();
    }

    /**
     * Same steps as getMonday with Wednesday as the target day; weekFlag -1 gives the Wednesday of
     * the previous week.
     */
    public static Date getWednesday(Date date, int weekFlag) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        // 将日期增加weekFlag*7，表明要取的是下周（0是这周，负数是本周及以前,正数是未来）
        cal.add(Calendar.WEEK_OF_YEAR, weekFlag);
        return cal.getTime();
    }

    /**
     * Same steps as getMonday with Thursday as the target day.
     */
    public static Date getThursday(Date date, int weekFlag) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        // 将日期增加weekFlag*7，表明要取的是下周（0是这周，负数是本周及以前,正数是未来）
        cal.add(Calendar.WEEK_OF_YEAR, weekFlag);
        return cal.getTime();
    }

    /**
     * Same steps as getMonday with Friday as the target day.
     */
    public static Date getFriday(Date date, int weekFlag) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        // 将日期增加weekFlag*7，表明要取的是下周（0是这周，负数是本周及以前,正数是未来）
        cal.add(Calendar.WEEK_OF_YEAR, weekFlag);
        return cal.getTime();
    }

    public static Date parseCompact(String text) {
        synchronized (compactFormat) {
            return parse(text, compactFormat);
        }
    }

    /**
     * Writes the current time as "yyyy-MM-dd HH:mm:ss" to standard error; args is never read.
     */
    public static void printNow(String[] args) {
        System.err.println(formatDateTime(new Date(System.currentTimeMillis())));
    }

    public static String formatTime(Date time) {
        synchronized (timeFormat) {
            return format(time, timeFormat);
        }
    }

    public static String formatTimeMillis(long time) {
        synchronized (timeFormat) {
            return format(new Date(time), timeFormat);
        }
    }

    public static String formatMonthDayMillis(long time) {
        synchronized (monthDayFormat) {
            return format(new Date(time), monthDayFormat);
        }
    }

    /**
     * Wraps the millis in a Date and defers to formatDateTime, which takes the lock;
     * formatDateTimeLong below gives identical output.
     */
    public static String formatDateTimeMillis(long timeMillis) {
        Date time = new Date(timeMillis);
        return formatDateTime(time);
    }

    public static String formatDateTimeLong(long timeMillis) {
        Date time = new Date(timeMillis);
        return formatDateTime(time);
    }

    public static String formatMinute(Date time) {
        synchronized (minuteFormat) {
            return format(time, minuteFormat);
        }
    }

    public static String formatMonthDayMinute(Date time) {
        synchronized (monthDayMinuteFormat) {
            return format(time, monthDayMinuteFormat);
        }
    }

    public static String formatMinuteMillis(long timeMillis) {
        Date time = new Date(timeMillis);
        return formatMinute(time);
    }

    public static String formatHourMinute(Date timeOfDay) {
        synchronized (hourMinuteFormat) {
            return format(timeOfDay, hourMinuteFormat);
        }
    }

    public static String formatMinuteSecond(Date timeOfHour) {
        synchronized (minuteSecondFormat) {
            return format(timeOfHour, minuteSecondFormat);
        }
    }

    public static String formatYearMonth(Date date) {
        synchronized (yearMonthFormat) {
            return format(date, yearMonthFormat);
        }
    }

    public static String formatDateTime(Date time) {
        synchronized (dateTimeFormat) {
            return format(time, dateTimeFormat);
        }
    }

    public static String formatMonthDaySecond(Date time) {
        synchronized (monthDaySecondFormat) {
            return format(time, monthDaySecondFormat);
        }
    }

    public static String formatDay(Date day) {
        synchronized (dayFormat) {
            return format(day, dayFormat);
        }
    }

    /**
     * Formatting to "yyyy-MM-dd" and parsing back yields local midnight of the same day; the two
     * steps take the dayFormat lock separately. A null time formats to "" and so returns null.
     */
    public static Date truncateToDay(Date time) {
        return parseDay(formatDay(time));
    }

    /**
     * Alias of formatDay; compareDays uses it for its same-day test.
     */
    public static String formatDayText(Date day) {
        return formatDay(day);
    }

    public static String formatDayMillis(long dayMillis) {
        return formatDay(new Date(dayMillis));
    }

    public static String formatChineseTime(long timeMillis) {
        synchronized (chineseTimeFormat) {
            return format(new Date(timeMillis), chineseTimeFormat);
        }
    }

    public static Date parseDateTime(String text) {
        synchronized (dateTimeFormat) {
            return parse(text, dateTimeFormat);
        }
    }

    public static Date parseYearMonth(String text) {
        synchronized (yearMonthFormat) {
            return parse(text, yearMonthFormat);
        }
    }

    public static Date parseMonthDaySecond(String text) {
        synchronized (monthDaySecondFormat) {
            return parse(text, monthDaySecondFormat);
        }
    }

    public static Date parseDay(String text) {
        synchronized (dayFormat) {
            return parse(text, dayFormat);
        }
    }

    public static Date parseHourMinute(String text) {
        synchronized (hourMinuteFormat) {
            return parse(text, hourMinuteFormat);
        }
    }

    public static Date parseMinuteSecond(String text) {
        synchronized (minuteSecondFormat) {
            return parse(text, minuteSecondFormat);
        }
    }

    public static Date parseMinute(String text) {
        synchronized (minuteFormat) {
            return parse(text, minuteFormat);
        }
    }

    public static Date parseMonthDayMinute(String text) {
        synchronized (monthDayMinuteFormat) {
            return parse(text, monthDayMinuteFormat);
        }
    }

    /**
     * The round trip through "yyyy-MM-dd HH:mm" drops seconds and milliseconds, e.g. 10:15:42.500
     * becomes 10:15:00.000 on the same day.
     */
    public static Date truncateToMinute(long timeInMillis) {
        return parseMinute(formatMinuteMillis(timeInMillis));
    }

    /**
     * The "MM-dd HH:mm" text carries no year, so the parsed Date keeps only the month, day, hour
     * and minute of the input, not its year.
     */
    public static Date truncateToMonthDayMinute(long timeInMillis) {
        return parseMonthDayMinute(formatMonthDayMinute(new Date(timeInMillis)));
    }

    /**
     * All four add helpers return null for a null time through addField.
     */
    public static Date addDays(Date time, int days) {
        return addField(time, Calendar.DAY_OF_YEAR, days);
    }

    public static Date addHours(Date time, int hours) {
        return addField(time, Calendar.HOUR_OF_DAY, hours);
    }

    public static Date addMinutes(Date time, int minutes) {
        return addField(time, Calendar.MINUTE, minutes);
    }

    public static Date addSeconds(Date time, int seconds) {
        return addField(time, Calendar.SECOND, seconds);
    }

    /**
     * Adds value to one field by reading it and writing the sum back. Calendar's default lenient
     * mode then carries overflow into larger fields, e.g. 23:30 plus 45 minutes sets MINUTE to 75,
     * which becomes 00:15 on the next day.
     */
    private static Date addField(Date time, int field, int value) {
        if (time == null) {
            return null;
        } else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(time);
            int t = cal.get(field);
            cal.set(field, cal.get(field) + value);
            return cal.getTime();
        }
    }

    /**
     * Null rule for every format method: a null date yields an empty string instead of an
     * exception.
     */
    private static String format(Date date, SimpleDateFormat formatter) {
        if (date == null) {
            return "";
        } else {
            return formatter.format(date);
        }
    }

    private static SimpleDateFormat createFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format;
    }

    /**
     * Null, empty and unparsable text all map to null, so callers cannot tell these cases apart.
     * DateFormat.parse may stop before the end of the text, so trailing characters after a valid
     * prefix are accepted.
     */
    private static Date parse(String str, SimpleDateFormat formatter) {
        if ("".equals(str) || str == null) {
            return null;
        }
        try {
            return formatter.parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Plain lexicographic order, which matches time order only for zero-padded texts of the same
     * layout such as "HH:mm". A null str1 throws NullPointerException.
     */
    public static int compareStrings(String str1, String str2) {
        int resu = str1.compareTo(str2);
        return resu;
    }

    /**
     * Returns -1 when start is not before end, 1 when start <= onlyTime < end, and 0 otherwise,
     * all by string order. For example, "09:30" with "09:00" and "18:00" gives 1, while "18:00"
     * gives 0 because the end is exclusive.
     */
    public static int compareTimeInRange(String onlyTime, String targetTimeInStart, String targetTimeInEnd) {
        // onlyTime should be in the String format of "HH:mm"
        if (compareStrings(targetTimeInStart, targetTimeInEnd) >= 0) {
            // target time range should be reasonable
            return -1;
        } else if (compareStrings(onlyTime, targetTimeInStart) >= 0 && compareStrings(targetTimeInEnd, onlyTime) > 0) {
            // onlyTime should be in the range target time
            return 1;
        } else {
            // test time is out of range target time
            return 0;
        }

    }

    /**
     * Equal strings match, and "00:00" and "24:00" count as the same time in either order; a null
     * time1 throws NullPointerException.
     */
    public static boolean isSameTime(String time1, String time2) {
        boolean same = false;
        if (time1.equals(time2)) {
            same = true;
        } else if ((time1.equals("00:00") || time1.equals("24:00"))
                && (time2.equals("00:00") || time2.equals("24:00"))) {
            same = true;
        }
        return same;
    }

    /**
     * Orders two Calendars by hour of day, then by minute, ignoring date, seconds and
     * milliseconds; the result is -1, 0 or 1.
     */
    public static int compareTimeOfDay(Calendar calendar1, Calendar calendar2) {
        if (calendar1.get(Calendar.HOUR_OF_DAY) < calendar2.get(Calendar.HOUR_OF_DAY)) {
            return -1;
        } else if (calendar1.get(Calendar.HOUR_OF_DAY) == calendar2.get(Calendar.HOUR_OF_DAY)) {
            if (calendar1.get(Calendar.MINUTE) < calendar2.get(Calendar.MINUTE)) {
                return -1;
            } else if (calendar1.get(Calendar.MINUTE) == calendar2.get(Calendar.MINUTE)) {
                return 0;
            } else {
                return 1;
            }
        } else {
            return 1;
        }
    }

    /**
     * Returns -1 unless testTime is strictly before endTime. Otherwise it returns 1 when startTime
     * is before testTime or when endTime is before startTime, and 0 when neither holds. Trace with
     * start 22:00, end 02:00, test 01:00: 01:00 precedes 02:00, 22:00 does not precede 01:00, but
     * 02:00 precedes 22:00, so the result is 1.
     */
    public static int isCalendarInRange(Calendar startTime, Calendar testTime, Calendar endTime) {
        if (compareTimeOfDay(testTime, endTime) == -1) {
            if (compareTimeOfDay(startTime, testTime) == -1) {
                return 1;
            } else if (compareTimeOfDay(endTime, startTime) == -1) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return -1;
        }

    }

    /**
     * Compares only the month and the day of month; the year is not checked, so the same calendar
     * day in two different years returns true.
     */
    public static boolean isSameDay(Calendar calendar1, Calendar calendar2) {
        if ((calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH))
                && (calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds "HH:mm" by hand and puts a 0 in front of single digits, e.g. hour 9 and minute 5 give
     * "09:05".
     */
    public static String formatTimeOfDay(Calendar calendar) {
        return (calendar.get(Calendar.HOUR_OF_DAY) > 9 ? calendar.get(Calendar.HOUR_OF_DAY) : ("0" + calendar
                .get(Calendar.HOUR_OF_DAY)))
                + ":"
                + (calendar.get(Calendar.MINUTE) > 9 ? calendar.get(Calendar.MINUTE) : ("0" + calendar
                        .get(Calendar.MINUTE)));
    }

    /**
     * Reads the first two characters as the hour, so it expects zero-padded "HH:mm" text. Shorter
     * text throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    public static int parseHour(String time) {
        String hourTime = time.substring(0, 2);
        return Integer.parseInt(hourTime);
    }

    /**
     * Reads characters 3 and 4 and skips the separator, e.g. "08:45" gives 45.
     */
    public static int parseMinuteField(String time) {
        String minuteTime = time.substring(3, 5);
        return Integer.parseInt(minuteTime);
    }

    /**
     * Positions 5 to 9 of "yyyy-MM-dd HH:mm:ss" text are the "MM-dd" part; extractMonthDayValue
     * below takes the same slice.
     */
    public static String extractMonthDay(String dateTime) {
        return dateTime.substring(5, 10);
    }

    /**
     * Positions 11 to 15 of the same layout are the "HH:mm" part.
     */
    public static String extractHourMinute(String dateTime) {
        return dateTime.substring(11, 16);
    }

    /**
     * Returns true when the "HH:mm" formatter parses the text without throwing, and false for
     * null. Any exception counts as invalid. Because parsing may stop before the end of the
     * string, text with extra trailing characters can still pass.
     */
    public static boolean isValidTime(String testTime) {
        if (testTime != null) {
            boolean success = false;
            try {
                synchronized (hourMinuteFormat) {
                    hourMinuteFormat.parse(testTime);
                }
                success = true;
            } catch (Exception e) {
                success = false;
            }
            return success;
        }
        return false;
    }

    /**
     * Joins the day's "yyyy-MM-dd" text with an "HH:mm" time and parses the result, e.g. "08:30"
     * gives the millis of 08:30 local time on that day. A null time returns 0. Text that fails to
     * parse makes parseMinute return null, and the getTime call then throws NullPointerException.
     */
    public static long toMillisOnDay(Date day, String timeOfHourMinute) {
        if (timeOfHourMinute == null) {
            return 0;
        }
        return parseMinute(formatDay(day) + " " + timeOfHourMinute).getTime();
    }

    public static String extractMonthDayValue(String targetDate) {
        String testTime = targetDate.substring(5, 10);
        return testTime;
    }

    /**
     * Adds 1 because Calendar months start at 0, pads both parts to two digits and joins them with
     * ":", e.g. month index 2 and day 7 give "03:07".
     */
    public static String formatMonthDay(Calendar calendar) {
        return (calendar.get(Calendar.MONTH) + 1 > 9 ? (calendar.get(Calendar.MONTH) + 1) : ("0" + (calendar
                .get(Calendar.MONTH) + 1)))
                + ":"
                + (calendar.get(Calendar.DATE) > 9 ? calendar.get(Calendar.DATE) : "0" + (calendar.get(Calendar.DATE)));
    }

    /**
     * After trimming, accepts a first pair from 00 to 12 and a second pair from 00 to 31 joined by
     * ":", which is the layout formatMonthDay produces. "12:31" passes, "13:01" and "00:32" fail,
     * and null fails.
     */
    public static boolean isValidClockTime(String testTime) {// not specially
                                                             // be exact to
                                                             // conside 28,29 in
                                                             // one month
        String patternString = "(0[0-9]|1[0-2]):([0-2][0-9]|3[0-1])";
        if (testTime == null || !testTime.trim().matches(patternString)) {
            return false;
        }
        return true;
    }

    /**
     * Uses Calendar.add, so the extra second carries into minute, hour and day as needed;
     * subtractOneSecond mirrors it with -1.
     */
    public static Date addOneSecond(Date date) {
        Calendar calDuration = Calendar.getInstance();
        calDuration.setTime(date);
        calDuration.add(Calendar.SECOND, 1);
        return calDuration.getTime();
    }

    public static Date subtractOneSecond(Date date) {
        Calendar calDuration = Calendar.getInstance();
        calDuration.setTime(date);
        calDuration.add(Calendar.SECOND, -1);
        return calDuration.getTime();
    }

    /**
     * Splits a millisecond span into day, hour, minute and second by integer division; the day
     * count is left out of the result and no field is padded. Trace 90061000 ms: day 1, hour 25 -
     * 24 = 1, minute 1501 - 1440 - 60 = 1, second 90061 - 86400 - 3600 - 60 = 1, giving "1:1:1".
     */
    public static String formatDuration(long param) {
        long day = (param) / 86400000;
        long hour = (param) / 3600000 - 24 * day;
        long min = (param) / 60000 - 24 * 60 * day - 60 * hour;
        long sec = param / 1000 - 24 * 60 * 60 * day - 60 * 60 * hour - 60 * min;
        return hour + ":" + min + ":" + sec;
    }

    /**
     * @return "今天" "昨天" "前天" some date
     */
    public static String formatRelativeDate(Date date) {
        // The year is read before the Calendar is reset to midnight, so the last branch can choose
        // between the short "MM-dd HH:mm" form and the full "yyyy-MM-dd HH:mm" form.
        Calendar given = Calendar.getInstance();
        given.setTime(date);
        int givenyear = given.get(Calendar.YEAR);
        given.set(given.get(Calendar.YEAR), given.get(Calendar.MONTH), given.get(Calendar.DATE), 0, 0, 0);
        Calendar current = Calendar.getInstance();
        Date currentDate = new Date();
        current.setTime(currentDate);
        int currentyear = current.get(Calendar.YEAR);
        current.set(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DATE), 0, 0, 0);

        // Each test compares whole days through compareDays; the hour and minute shown always come
        // from the original date.
        if (compareDays(given.getTime(), currentDate) == 0) {
            return "今天 " + formatHourMinute(date);
        }
        // Moving the given day forward one day and testing it against today detects yesterday, and
        // the second shift below detects the day before yesterday. Dates after today match none of
        // the three tests and fall through to the year check.
        given.add(Calendar.DATE, 1);

        if (compareDays(given.getTime(), currentDate) == 0) {
            return "昨天 " + formatHourMinute(date);
        }

        given.add(Calendar.DATE, 1);
        if (compareDays(given.getTime(), currentDate) == 0) {
            return "前天 " + formatHourMinute(date);
        }
        if (givenyear == currentyear) {
            return formatMonthDayMinute(date);
        } else {
            return formatMinute(date);
        }
    }

    /**
     * @return 0-相等,-1-前一个时间比后面的早,1-前一个时间比后面的晚
     */
    public static int compareDays(Date firstDate, Date secondDate) {
        // Identical "yyyy-MM-dd" text means the same local day, so the result is 0 whatever the
        // time of day.
        if (formatDayText(firstDate).equals(formatDayText(secondDate))) {
            return 0;
        }
        Calendar calDuration1 = Calendar.getInstance();
        calDuration1.setTime(firstDate);
        Calendar calDuration2 = Calendar.getInstance();
        calDuration2.setTime(secondDate);
        // This line runs only when the days differ, so comparing the full instants gives the same
        // sign as comparing the days; Calendar.compareTo returns a negative or positive int.
        int differ = calDuration1.compareTo(calDuration2);
        return differ;
    }

}
