/*
 * Routes tagged messages at info, debug, warn and error priority. Each method writes to Logcat
 * only while logToLogcat is true, then always passes the android.util.Log priority, tag and
 * message to com.a.a.a_2.a. The exception-taking variants give the exception to Logcat alone.
 */
package com.selravo.wallet.app.logging;

public class Logger {
    /**
     * Starts false, so by default only the com.a.a.a_2.a call runs.
     */
    private static boolean logToLogcat = false;

    public static void info(String tag, String msg) {
        if (logToLogcat) {
            android.util.Log.i(tag, msg);
        }
        com.a.a.a_2.a(android.util.Log.INFO, tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (logToLogcat) {
            android.util.Log.d(tag, msg);
        }
        com.a.a.a_2.a(android.util.Log.DEBUG, tag, msg);
    }

    public static void debugWithError(String tag, String msg, Exception ex) {
        if (logToLogcat) {
            android.util.Log.d(tag, msg, ex);
        }
        com.a.a.a_2.a(android.util.Log.DEBUG, tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (logToLogcat) {
            android.util.Log.w(tag, msg);
        }
        com.a.a.a_2.a(android.util.Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        if (logToLogcat) {
            android.util.Log.e(tag, msg);
        }
        com.a.a.a_2.a(android.util.Log.ERROR, tag, msg);
    }

    public static void errorWithException(String tag, String msg, Exception ex) {
        if (logToLogcat) {
            android.util.Log.e(tag, msg, ex);
        }
        com.a.a.a_2.a(android.util.Log.ERROR, tag, msg);
    }
}
