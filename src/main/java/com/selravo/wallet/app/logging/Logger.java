package com.selravo.wallet.app.logging;

public class Logger {
    /**
     * Private and never changed here, so Logcat output stays off.
     */
    private static boolean logToLogcat = false;

    public static void info(String tag, String msg) {
        if (logToLogcat) {
            android.util.Log.i(tag, msg);
        }
        // The numbers 3 to 6 match android.util.Log's DEBUG, INFO, WARN and ERROR priorities.
        com.a.a.a_2.a(4, tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (logToLogcat) {
            android.util.Log.d(tag, msg);
        }
        com.a.a.a_2.a(3, tag, msg);
    }

    public static void debugWithError(String tag, String msg, Exception ex) {
        if (logToLogcat) {
            android.util.Log.d(tag, msg, ex);
        }
        // Only the message is forwarded; the exception reaches Logcat alone.
        com.a.a.a_2.a(3, tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (logToLogcat) {
            android.util.Log.w(tag, msg);
        }
        com.a.a.a_2.a(5, tag, msg);
    }

    public static void error(String tag, String msg) {
        if (logToLogcat) {
            android.util.Log.e(tag, msg);
        }
        com.a.a.a_2.a(6, tag, msg);
    }

    public static void errorWithException(String tag, String msg, Exception ex) {
        if (logToLogcat) {
            android.util.Log.e(tag, msg, ex);
        }
        com.a.a.a_2.a(6, tag, msg);
    }
}
