package app.common;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * A null pattern gives the device's date and time formats; otherwise the SimpleDateFormat pattern.
     */
    public static String formatDate(Context context, Date date, String pattern) {
        if (pattern == null) {
            // Date and time are joined by one space, each in the device's locale and 12/24-hour
            // setting.
            return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
        }
        // The pattern is read in the default locale, so month and day names follow it.
        return new SimpleDateFormat(pattern).format(date);
    }
}
