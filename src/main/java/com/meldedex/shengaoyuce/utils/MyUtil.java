/*
 * Static helpers with no shared state besides a day-length constant: date text goes through
 * parseDate, which toTimestamp and toCalendar wrap and daysBetween builds on, and each formatting
 * call makes its own SimpleDateFormat, so no formatter object is shared between calls. The number
 * helpers round to two places through roundFloat or roundRate before turning values into text,
 * while the text and size helpers stand alone.
 */
package com.meldedex.shengaoyuce.utils;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * 工具类：日期时间、数字格式和界面尺寸的静态方法。
 * Dates are "yyyy-MM-dd" and times "HH:mm" or "HH:mm:ss", in the default time zone. Number text
 * is plain (no grouping separators), so Float.valueOf / Double.valueOf read it back.
 */
public class MyUtil {

    /**
     * 86,400,000 ms; the conversions below count every day as exactly this long, with no
     * daylight-saving adjustment.
     */
    private static final long ONE_DAY_MILLIS = 24L * 60 * 60 * 1000;

    //===================================================================================================================================
    //=====================================日期时间===========================================================================================================================
    //===================================================================================================================================

    /**
     * 两位数字，不足补0，例如 3 -> "03"
     */
    public static String padZero(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Parses date "yyyy-MM-dd" with time "HH:mm" or "HH:mm:ss". Returns null when the text does
     * not parse.
     */
    private static Date parseDate(String date, String time) {
        // "HH:mm" has one colon; it is read as "HH:mm:00".
        if (time.indexOf(':') == time.lastIndexOf(':')) {
            // "08:30" becomes "08:30:00", while "08:30:15" already has two colons and stays as it
            // is.
            time = time + ":00";
        }
        try {
            // The pattern has no zone, so the text is read in the default time zone;
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls over, and only text that does not fit the pattern throws ParseException.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date + " " + time);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 日期加时间转为毫秒数
     */
    public static Long toTimestamp(String date, String time) {
        Date d = parseDate(date, time);
        return d == null ? null : d.getTime();
    }

    /**
     * 日期加时间转为Calendar。Text that does not parse leaves the calendar at the current time.
     */
    public static Calendar toCalendar(String date, String time) {
        Calendar calendar = Calendar.getInstance();
        Date d = parseDate(date, time);
        if (d != null) {
            calendar.setTime(d);
        }
        return calendar;
    }

    /**
     * 毫秒数转为 "yyyy-MM-dd"
     */
    public static String formatDate(Long millis) {
        // Formats epoch milliseconds in the default time zone; millis is unboxed, so a null
        // argument throws NullPointerException.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * 毫秒数转为 "HH:mm"
     */
    public static String formatTime(Long millis) {
        return new SimpleDateFormat("HH:mm").format(new Date(millis));
    }

    /**
     * 毫秒数转为 "yyyy-MM-dd HH:mm"
     */
    public static String formatDateTime(Long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * 今天 "yyyy-MM-dd"
     */
    public static String getCurrentDate() {
        return formatDate(System.currentTimeMillis());
    }

    /**
     * 默认查询开始日期：一年前的今天 "yyyy-MM-dd"
     */
    public static String getDefaultStartDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add moves back one year and clamps the day, so a leap day becomes the last day
        // of February in the year before.
        calendar.add(Calendar.YEAR, -1);
        return formatDate(calendar.getTimeInMillis());
    }

    /**
     * 默认查询结束日期：今天 "yyyy-MM-dd"
     */
    public static String getDefaultEndDate() {
        return getCurrentDate();
    }

    /**
     * 两个日期 "yyyy-MM-dd" 之间的整天数（结束减开始）。Both days are taken at 12:00 and the
     * difference is rounded, so a daylight-saving hour does not change the count.
     */
    public static Long daysBetween(String startDate, String endDate) {
        // Taking both days at noon keeps a 23- or 25-hour daylight-saving day from truncating the
        // count: 23 h / 24 h = 0.958, which rounds to 1.
        long diff = toTimestamp(endDate, "12:00") - toTimestamp(startDate, "12:00");
        // The division is done in double so the fraction survives until rounding; 3 days apart
        // gives 259,200,000 / 86,400,000 = 3.
        return Math.round((double) diff / ONE_DAY_MILLIS);
    }

    /**
     * 天数转为毫秒数
     */
    public static long daysToMillis(int days) {
        // days is widened to long before multiplying, so 30 days = 2,592,000,000 ms fits even
        // though it exceeds the int range.
        return days * ONE_DAY_MILLIS;
    }

    /**
     * 月数转为毫秒数，每月按30天计
     */
    public static long monthsToMillis(Integer months) {
        // months * 30 is int arithmetic, then widened for the long multiply: 2 months -> 60 *
        // 86,400,000 = 5,184,000,000 ms.
        return months * 30 * ONE_DAY_MILLIS;
    }

    /**
     * 在某一时刻的整周岁
     */
    public static int calculateAge(Long birthday, Long atMillis) {
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(atMillis);
        int age = at.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // One year less until the birthday has come round in that year.
        if (at.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (at.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && at.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            // Someone born on the 15th of month 6 and measured on the 14th of month 6 twenty-four
            // years later gets 24 - 1 = 23.
            age--;
        }
        return age;
    }

    //===================================================================================================================================
    //=====================================数字===========================================================================================================================
    //===================================================================================================================================

    /**
     * 保留两位小数
     */
    public static Float roundFloat(Float value) {
        // Math.round of a float returns an int: 65.456f * 100 = 6545.6 -> 6546 -> 65.46. Halves
        // round up, so -0.125 -> -12.5 -> -12 -> -0.12.
        return Math.round(value * 100) / 100f;
    }

    /**
     * 保留两位小数
     */
    public static Double roundRate(Double value) {
        // The double version rounds through a long: 3.14159 -> 314.159 -> 314 -> 3.14.
        return Math.round(value * 100) / 100d;
    }

    /**
     * 四舍五入取整
     */
    public static Integer roundToInt(float value) {
        return Math.round(value);
    }

    /**
     * 数字转为文本，最多两位小数，去掉末尾的0，例如 170.0 -> "170"，65.5 -> "65.5"
     */
    public static String floatToString(Float value) {
        // Going through String.valueOf keeps the float's short decimal text: 170.0 becomes
        // "170.0", stripTrailingZeros gives 1.7E+2, and toPlainString prints "170".
        return new BigDecimal(String.valueOf(roundFloat(value))).stripTrailingZeros().toPlainString();
    }

    /**
     * 体重文本的显示形式，例如 "65.50" -> "65.5"
     */
    public static String formatWeight(String weight) {
        // The text must parse as a float, otherwise Float.valueOf throws NumberFormatException.
        return floatToString(Float.valueOf(weight));
    }

    /**
     * 文本转为Float
     */
    public static Float toFloat(String value) {
        return Float.valueOf(value);
    }

    /**
     * 变化量的显示值，保留两位小数（同roundFloat），例如 0.70000076 -> 0.7
     */
    public static Float toFloat(Float value) {
        return roundFloat(value);
    }

    /**
     * 金额文本，两位小数，例如 1234.5 -> "1234.50"，-3 -> "-3.00"
     */
    public static String formatMoney(Double money) {
        // BigDecimal.valueOf uses the double's decimal text, so 2.675 rounds half-up to "2.68"
        // instead of following its inexact binary value.
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 金额文本，两位小数
     */
    public static String formatMoney(String money) {
        // Surrounding spaces are trimmed; any other non-numeric text makes the BigDecimal
        // constructor throw NumberFormatException.
        return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    //===================================================================================================================================
    //=====================================文本===========================================================================================================================
    //===================================================================================================================================

    /**
     * null或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }

    /**
     * 超过maxLength个字符时截断并加"..."
     */
    public static String truncate(String str, int maxLength) {
        if (str == null || str.length() <= maxLength) {
            return str;
        }
        // The result can be up to maxLength + 3 characters: ("abcdef", 3) -> "abc..."; null and
        // short text pass through unchanged.
        return str.substring(0, maxLength) + "...";
    }

    /**
     * 由字母和数字组成的随机字符串
     */
    public static String randomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Picks uniformly from the 62 letters and digits, with a new java.util.Random on each
            // call.
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    //===================================================================================================================================
    //=====================================界面尺寸===========================================================================================================================
    //===================================================================================================================================

    /**
     * 系统字体缩放比例（约为1.0），用作尺寸系数
     */
    public static float getFontScale(Context context) {
        // Reflects the user's font size setting and is 1.0 at the default size.
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 = 27.5 -> 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
