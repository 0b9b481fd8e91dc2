// Stands in for the B4A DateTime keywords: ticks are milliseconds since 1970, read in the default
// time zone; DateTimeParse uses the date and time formats set (SimpleDateFormat patterns).
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";
    private static String timeFormat = "HH:mm:ss";

    public static long DateTimeParse(String date, String time) {
        try {
            return new SimpleDateFormat(dateFormat + " " + timeFormat).parse(date + " " + time).getTime();
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }
    public static String getDateFormat() { return dateFormat; }
    public static String getTimeFormat() { return timeFormat; }
    public static void setDateFormat(String f) { dateFormat = f; }
    public static void setTimeFormat(String f) { timeFormat = f; }
    public static long getNow() { return System.currentTimeMillis(); }
    private static int get(long ticks, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ticks);
        return c.get(field);
    }
    public static int GetYear(long ticks) { return get(ticks, Calendar.YEAR); }
    /** 1 to 12. */
    public static int GetMonth(long ticks) { return get(ticks, Calendar.MONTH) + 1; }
    public static int GetDayOfMonth(long ticks) { return get(ticks, Calendar.DAY_OF_MONTH); }
    public static int GetHour(long ticks) { return get(ticks, Calendar.HOUR_OF_DAY); }
    public static int GetMinute(long ticks) { return get(ticks, Calendar.MINUTE); }
    public static int GetSecond(long ticks) { return get(ticks, Calendar.SECOND); }
}
