package dates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Month tabs of a dated show: the months between two dates as display text, and each month's first and last day. */
public final class DateUtils {
    private static final String API_FORMAT = "yyyy-MM-dd";

    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat(API_FORMAT, Locale.ENGLISH).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static ArrayList<String> getMonthTabs(Date start, Date end, String displayFormat) {
        ArrayList<String> tabs = new ArrayList<>();
        if (start == null || end == null) return tabs;
        SimpleDateFormat format = new SimpleDateFormat(displayFormat, Locale.ENGLISH);
        Calendar month = Calendar.getInstance();
        month.setTime(start);
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (!month.getTime().after(end)) {
            tabs.add(format.format(month.getTime()));
            month.add(Calendar.MONTH, 1);
        }
        return tabs;
    }

    public static String getMonthStart(String tab, String displayFormat) {
        return monthDay(tab, displayFormat, false);
    }

    public static String getMonthEnd(String tab, String displayFormat) {
        return monthDay(tab, displayFormat, true);
    }

    private static String monthDay(String tab, String displayFormat, boolean last) {
        try {
            Calendar month = Calendar.getInstance();
            month.setTime(new SimpleDateFormat(displayFormat, Locale.ENGLISH).parse(tab));
            month.set(Calendar.DAY_OF_MONTH, last ? month.getActualMaximum(Calendar.DAY_OF_MONTH) : 1);
            return new SimpleDateFormat(API_FORMAT, Locale.ENGLISH).format(month.getTime());
        } catch (ParseException e) {
            return null;
        }
    }
}
