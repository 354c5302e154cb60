package com.bradavan.lock.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the device's time zone.
 */
public class DateUtil {
    private static final String DATE = "yyyy-MM-dd";

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static Date now() {
        return new Date();
    }

    /** "yyyy-MM-dd"; parseDate reads it back. */
    public static String formatDate(Date date) {
        return format(DATE, date);
    }

    public static Date parseDate(String date) throws ParseException {
        return new SimpleDateFormat(DATE, Locale.US).parse(date);
    }

    /** "yyMMddHHmmss", the lock's clock format. */
    public static String formatDatetimeyy(Date date) {
        return format("yyMMddHHmmss", date);
    }

    /** "yyMMddHHmm" of now. */
    public static String currentDatetimeNos() {
        return getTimeDateNos(System.currentTimeMillis());
    }

    /** "yyMMddHHmm" of the given epoch milliseconds. */
    public static String getTimeDateNos(long ms) {
        return format("yyMMddHHmm", new Date(ms));
    }

    /** "yyMMddHHmmss" of the given epoch milliseconds. */
    public static String getTimeDate(long ms) {
        return format("yyMMddHHmmss", new Date(ms));
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public static String timeWithMS(long ms) {
        return format("yyyy-MM-dd HH:mm:ss", new Date(ms));
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String timeWithHM(long ms) {
        return format("yyyy-MM-dd HH:mm", new Date(ms));
    }

    /** "yyyy-MM-dd HH:mm". */
    public static String getYMDHM(long ms) {
        return format("yyyy-MM-dd HH:mm", new Date(ms));
    }

    /** Seconds as "mm:ss", e.g. 600 gives "10:00". */
    public static String getFormatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The birth date ("yyyy-MM-dd") of someone who turns the given age today. */
    public static String birthdayByAge(int age) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -age);
        return formatDate(calendar.getTime());
    }

    /** Full years since the birth date ("yyyy-MM-dd"), kept within 0..100; "0" if unreadable. */
    public static String getAgeByBirthday(String birth) {
        Calendar birthday = Calendar.getInstance();
        try {
            birthday.setTime(parseDate(birth));
        } catch (ParseException e) {
            return "0";
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birthday.get(Calendar.YEAR);
        int todayMonthDay = today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH);
        int birthMonthDay = birthday.get(Calendar.MONTH) * 100 + birthday.get(Calendar.DAY_OF_MONTH);
        if (todayMonthDay < birthMonthDay) {
            age--;
        }
        return String.valueOf(Math.max(0, Math.min(100, age)));
    }
}
