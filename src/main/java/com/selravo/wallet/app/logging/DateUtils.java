/*
 * Formats an epoch-millisecond timestamp with a caller-given SimpleDateFormat pattern, in the
 * device's default locale and time zone. A fresh formatter is built on each call, so no formatter
 * is shared between threads.
 */
package com.selravo.wallet.app.logging;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String format(long time, String pattern) {
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(date);
    }
}
