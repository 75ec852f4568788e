/*
 * Writes a throwable and its stack trace to the Android error log.
 */
package app.common;

import android.util.Log;

public class ErrorLogger {
    public static void log(Throwable throwable) {
        Log.e("ErrorLogger", String.valueOf(throwable), throwable);
    }
}
