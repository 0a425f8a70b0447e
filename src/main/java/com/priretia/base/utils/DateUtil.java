/*
 * Converts between the server's date-time strings, Date objects and display text. Every string
 * input goes through the private parse, which tries PARSE_PATTERNS in order and returns the first
 * strict match, so the public helpers accept any of those layouts. Output always uses a formatter
 * newly built by format, and no mutable state is shared between calls.
 */
package com.priretia.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类。服务端时间为 "yyyy-MM-dd HH:mm:ss"（可带毫秒），也接受 "yyyy-MM-dd'T'HH:mm:ss" 与 "yyyy-MM-dd"
 */
public class DateUtil {

    private static final String FULL_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Order matters because DateFormat.parse(String) may stop at the end of its pattern and ignore
     * the remaining text. With the date-only pattern first, "2020-01-02 10:20:30" would parse with
     * its time dropped. A trailing ".123" after the full pattern is ignored in the same way.
     */
    private static final String[] PARSE_PATTERNS = {FULL_PATTERN, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static SimpleDateFormat format(String pattern) {
        // A fresh instance per call because SimpleDateFormat keeps mutable parse state and is not
        // thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict mode rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year.
        format.setLenient(false);
        return format;
    }

    /**
     * 依次按服务端的几种格式解析
     */
    private static Date parse(String date) throws ParseException {
        // Empty input fails with the same exception and offset 0 as text that matches no pattern,
        // so callers handle one case.
        if (StringUtils.isEmpty(date)) {
            throw new ParseException("Unparseable date: " + date, 0);
        }
        String text = date.trim();
        for (String pattern : PARSE_PATTERNS) {
            try {
                // A failed pattern's exception is swallowed and the next pattern is tried; only
                // when all have failed is the exception thrown.
                return format(pattern).parse(text);
            } catch (ParseException ignored) {
            }
        }
        throw new ParseException("Unparseable date: " + date, 0);
    }

    /**
     * 将服务端时间字符串格式化为 pattern
     */
    public static String formatDateString(String date, String pattern) throws ParseException {
        // The pattern shapes only the output; the input may be in any accepted layout, e.g.
        // "2020-01-02T08:00:00" with "MM/dd" gives "01/02".
        return format(pattern).format(parse(date));
    }

    public static Date getNowDate() {
        return new Date();
    }

    /**
     * 时分秒：HH:mm:ss
     */
    public static String getTime2String(Date date) {
        return format("HH:mm:ss").format(date);
    }

    /**
     * 年月日：yyyy-MM-dd
     */
    public static String getWebDateString(Date date) {
        return format("yyyy-MM-dd").format(date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getNewFormatDateString(Date date) {
        return format(FULL_PATTERN).format(date);
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss
     */
    public static Date parseDateNewFormat(String date) throws ParseException {
        return parse(date);
    }

    /**
     * 按 pattern 解析
     */
    public static Date parseDateNoTime(String date, String pattern) throws ParseException {
        if (StringUtils.isEmpty(date)) {
            throw new ParseException("Unparseable date: " + date, 0);
        }
        // Unlike parse, only the given pattern is tried, still in strict mode.
        return format(pattern).parse(date.trim());
    }

    /**
     * 时间字符串加上 hours 小时
     */
    public static Date addHours(String date, long hours) throws ParseException {
        // Hours become milliseconds, e.g. 2 gives 7,200,000; a negative count moves the time
        // earlier.
        return new Date(parse(date).getTime() + hours * 60 * 60 * 1000);
    }

    /**
     * date1 - date2 的毫秒数
     */
    public static long getDiffMilliseconds(Date date1, Date date2) {
        return date1.getTime() - date2.getTime();
    }

    /**
     * 倒计时显示：HH:mm:ss，小时可超过24
     */
    public static String getCountTimeByLong(long millis) {
        // Negative input shows as 00:00:00 and sub-second remainders are dropped; 90,061,000 ms is
        // 90,061 s, which gives "25:01:01".
        long totalSeconds = Math.max(0, millis / 1000);
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * 当前时间按 pattern 格式化
     */
    public static String currentTime(String pattern) {
        return format(pattern).format(new Date());
    }

    /**
     * 两个时间的差，如 "1天2小时3分"；结束时间已过或无法解析时返回空字符串
     */
    public static String getDatePoor(String nowDate, String endDate) {
        try {
            // A parse failure on either string goes to the catch and yields "".
            long diff = parse(endDate).getTime() - parse(nowDate).getTime();
            if (diff <= 0) {
                return "";
            }
            // Example: a diff of 93,780,000 ms gives day 1, hour 2, min 3, so "1天2小时3分"; seconds
            // are discarded.
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
            long min = diff % (60 * 60 * 1000) / (60 * 1000);
            StringBuilder builder = new StringBuilder();
            if (day > 0) {
                builder.append(day).append("天");
            }
            // Hours are shown whenever there are days, even at zero ("1天0小时5分"); under an hour
            // only minutes remain, and under a minute the text is "0分".
            if (day > 0 || hour > 0) {
                builder.append(hour).append("小时");
            }
            builder.append(min).append("分");
            return builder.toString();
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * yyyy年MM月dd日；无法解析时原样返回
     */
    public static String getChineseDateString(String date) {
        try {
            return format("yyyy年MM月dd日").format(parse(date));
        } catch (ParseException e) {
            // The original text is passed back through StringUtils.getString instead of failing.
            return StringUtils.getString(date);
        }
    }
}
